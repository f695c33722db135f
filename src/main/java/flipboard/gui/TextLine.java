/*
 * A line of FLStaticTextView text: chars start to end of the view's buffer, drawn with its paint
 * at x and baseline y.
 */
package flipboard.gui;

import android.graphics.Canvas;

/**
 * A run of FLStaticTextView's normalized chars, drawn on one baseline.
 */
class TextLine {
    final FLStaticTextView view;
    final int start;
    int end;
    final float x;
    final float y;
    float width;

    TextLine(FLStaticTextView view, int start, int end, float x, float y, float width) {
        this.view = view;
        this.start = start;
        this.end = end;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    void draw(Canvas canvas) {
        // The end is exclusive: start 4, end 10 draws and prints 6 chars.
        canvas.drawText(view.chars, start, end - start, x, y, view.paint);
    }

    @Override
    public String toString() {
        return new String(view.chars, start, end - start);
    }
}
