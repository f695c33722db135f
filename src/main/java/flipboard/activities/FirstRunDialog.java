/*
 * First-run progress dialog whose cancel stops the wait for section loads: it marks the activity's
 * FirstRunTaskListener finished, dismisses the building dialog and posts a reset to guest state.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

final class FirstRunDialog extends BaseDialog {
    final ShowFirstRunDialogRunnable parent;

    FirstRunDialog(ShowFirstRunDialogRunnable showFirstRunDialogRunnable, Activity activity, int i) {
        super(activity, i);
        this.parent = showFirstRunDialogRunnable;
    }

    @Override
    public final void onCancel() {
        FirstRunTaskListener firstRunTaskListener = this.parent.activity.selectionProgress;
        // The finished check makes cancel act only once, and setting the flag stops the listener's
        // completion branch from opening the feed later.
        if (!firstRunTaskListener.finished) {
            firstRunTaskListener.finished = true;
            firstRunTaskListener.activity.dismissBuildingDialog();
            firstRunTaskListener.activity.appState.postRunnable(new ClearStateRunnable(firstRunTaskListener));
        }
    }
}
