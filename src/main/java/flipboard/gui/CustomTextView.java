package flipboard.gui;

/**
 * What screens need from a text view, whether it is a TextView (FLTextView) or a light
 * self-laid-out view (FLStaticTextView); layouts use either under the same cast.
 */
public interface CustomTextView {
    void setText(CharSequence text);

    CharSequence getText();

    void setTextColor(int color);

    int getTextColor();

    void setShadowLayer(float radius, float dx, float dy, int color);

    void setVisibility(int visibility);
}
