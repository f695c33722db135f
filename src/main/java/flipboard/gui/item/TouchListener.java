package flipboard.gui.item;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the flipmag web view from scrolling away from its page: drags are the flipper's, taps and
 * long presses go to the page.
 */
final class TouchListener implements View.OnTouchListener {
    TouchListener(FlipMagView view) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }
}
