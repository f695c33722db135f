package flipboard.gui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * The cover tile's headline text: as many lines as its height holds.
 */
public class CoverStoryTextView extends FLStaticTextView {
    public CoverStoryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCoverText(CharSequence text) {
        setText(text);
    }

    public final void setFont(Typeface typeface) {
        setTypeface(typeface);
    }

    /**
     * Limits the text to the lines that fit the measured height.
     */
    public final void measureLines() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float lineHeight = fm.bottom - fm.top + fm.leading;
        int lines = (int) ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight);
        if (lines > 0) {
            setMaxLines(lines);
        }
    }

    /**
     * Makes the next pass lay the text out again, e.g. after measureLines or a new font.
     */
    public final void prepareLayout() {
        requestLayout();
        invalidate();
    }
}
