/*
 * Cancels the owning app's pending task whenever a dialog is cancelled, for example by the back
 * key.
 */
package flipboard.service;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainApp owner;

    DialogCancelListener(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.cancelPendingTask();
    }
}
