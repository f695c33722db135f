/*
 * Draws a filled triangle with its base along the bottom edge and its apex at the top centre,
 * rotated about the view's centre when angle is non-zero.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class TriangleView extends View {
    Paint paint;
    /**
     * Rotation in degrees; 0 skips the canvas save, rotate and restore, and 180 points the apex
     * down.
     */
    int angle;

    private TriangleView(Context context) {
        super(context);
        this.paint = new Paint();
    }

    public TriangleView(Context context, byte marker) {
        this(context);
    }

    public final void setFillColor(int color) {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        boolean restore = false;
        if (this.angle != 0) {
            restore = true;
            canvas.save();
            // Rotating about the centre keeps the triangle inside the view's bounds for
            // half-turns.
            canvas.rotate((float) this.angle, width / 2.0F, height / 2.0F);
        }

        Path path = new Path();
        path.moveTo(0.0F, (float) height);
        path.lineTo((float) width, (float) height);
        // The apex x uses integer division, so a width of 11 puts the apex at x 5.
        path.lineTo((float) (width / 2), 0.0F);
        path.close();
        canvas.drawPath(path, this.paint);
        if (restore) {
            canvas.restore();
        }

    }
}
