/*
 * Maps time to progress with a quadratic ease-in that reaches 1 at input 0.7 (0.35 gives 0.25),
 * then a parabola that dips to 0.85 at 0.85 and returns to 1, a small bounce.
 */
package flipboard.gui.flipper;

import android.view.animation.Interpolator;

public final class PageInterpolator implements Interpolator {
    private final float pivot;
    private final float tail;

    public PageInterpolator() {
        pivot = 0.7f;
        tail = (1 - pivot) / 2;
    }

    @Override
    public final float getInterpolation(final float input) {
        float result;
        if (input < 0.7) {
            float tmp = input / pivot;
            result = tmp * tmp;
        } else {
            result = (float) (1 - tail + (Math.pow(input - 1 + tail, 2) * (1 / tail)));
        }
        return result;
    }
}
