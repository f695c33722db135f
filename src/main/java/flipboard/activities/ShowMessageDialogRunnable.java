/*
 * Main-thread step that builds an alert holding only the given message resource and shows it
 * through the activity's showDialogSafely.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.gui.CustomAlertDialogBuilder;

import java.util.concurrent.atomic.AtomicReference;

final class ShowMessageDialogRunnable implements Runnable {
    final InitialConfigLoadActivity activity;
    final int messageRes;
    final AtomicReference reference;

    ShowMessageDialogRunnable(InitialConfigLoadActivity activity,
                              int messageRes, AtomicReference reference) {
        super();
        this.activity = activity;
        this.messageRes = messageRes;
        this.reference = reference;
    }

    @Override
    public final void run() {
        AlertDialog.Builder errBuilder = new CustomAlertDialogBuilder(this.activity);
        errBuilder.setMessage(this.messageRes);
        AlertDialog errDialog = errBuilder.create();
        // Stored before it is shown, so any holder of the same reference can dismiss it later even
        // if showing does not happen.
        this.reference.set(errDialog);
        this.activity.showDialogSafely(errDialog);
    }
}
