/*
 * Passes the platform's cancel event, such as the back key, on to the owning BaseDialog's
 * onCancel.
 */
package flipboard.gui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseDialog dialog;

    DialogCancelListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        dialog.onCancel();
    }
}
