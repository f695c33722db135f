package flipboard.gui;

import android.graphics.Canvas;

/**
 * A fixed string (ellipsis or hyphen) that FLStaticTextView adds at a break.
 */
final class EllipsisLine extends TextLine {
    final String text;

    EllipsisLine(FLStaticTextView view, String text, float x, float y, float width) {
        super(view, 0, 0, x, y, width);
        this.text = text;
    }

    @Override
    void draw(Canvas canvas) {
        canvas.drawText(text, x, y, view.paint);
    }

    @Override
    public String toString() {
        return text;
    }
}
