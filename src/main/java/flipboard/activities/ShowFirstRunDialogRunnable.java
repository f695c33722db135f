/*
 * Creates the first-run progress dialog with the firstRunProgress string, stores it as the
 * activity's buildingDialog and shows it.
 */
package flipboard.activities;

import flipboard.app.StringIds;

final class ShowFirstRunDialogRunnable implements Runnable {
    final FirstRunActivity activity;

    ShowFirstRunDialogRunnable(FirstRunActivity firstRunActivity) {
        this.activity = firstRunActivity;
    }

    @Override
    public final void run() {
        this.activity.buildingDialog = new FirstRunDialog(this, this.activity, StringIds.firstRunProgress);
        this.activity.buildingDialog.show();
    }
}
