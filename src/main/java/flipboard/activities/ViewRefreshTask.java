/*
 * Debug timer task that asks an on-screen FlipView to dump its state. It checks the content view,
 * then that view's first child if it is a ViewGroup, and does nothing when neither is a FlipView.
 */
package flipboard.activities;

import android.view.ViewGroup;

import flipboard.gui.flipper.FlipView;

import java.util.TimerTask;

final class ViewRefreshTask extends TimerTask {
    final DebugMenuListener owner;

    ViewRefreshTask(DebugMenuListener listener) {
        super();
        owner = listener;
    }

    @Override
    public final void run() {
        ViewGroup view = (ViewGroup) owner.activity.getContentView();
        if(view instanceof FlipView) {
            ((FlipView)view).dumpState();
        }
        else {
            view = view.getChildAt(0) instanceof ViewGroup ? (ViewGroup)view.getChildAt(0) : null;
            if(view instanceof FlipView) {
                ((FlipView)view).dumpState();
            }
            else {
            }
        }
    }
}
