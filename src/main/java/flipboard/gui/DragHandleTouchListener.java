/*
 * Opens the content drawer activity from the page's context as soon as a finger goes down on the
 * handle.
 */
package flipboard.gui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import flipboard.activities.ContentDrawerActivity;

/**
 * The page's handle pulls down the content drawer.
 */
final class DragHandleTouchListener implements View.OnTouchListener {
    final TOCPage page;

    DragHandleTouchListener(TOCPage page) {
        this.page = page;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            ContentDrawerActivity.start((Activity) page.getContext(), false, -1);
        }
        // Consuming every event keeps the rest of the gesture here, where the moves and the
        // release open nothing more.
        return true;
    }
}
