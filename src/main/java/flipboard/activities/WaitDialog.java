/*
 * Wait dialog for config loading; cancelling it tells the activity to cancel the load and then
 * wakes ConfigLoadThread.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

final class WaitDialog extends BaseDialog {
    final ShowWaitDialogRunnable owner;

    WaitDialog(ShowWaitDialogRunnable runnable, Activity activity, int message) {
        super(activity, message);
        this.owner = runnable;
    }

    @Override
    public final void onCancel() {
        // Runs before the notify so the cancel has already been applied when the woken thread
        // rechecks its loop condition.
        InitialConfigLoadActivity.cancelLoad(owner.owner.activity);
        // Wake the loading thread so it notices the cancel
        synchronized(this.owner.owner.loader) {
            this.owner.owner.loader.notifyAll();
        }
    }
}
