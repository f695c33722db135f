/*
 * Button handler for ServiceSettingsActivity dialogs that only closes the clicked dialog through
 * dismissDialogSafely, whichever button was pressed.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final ServiceSettingsActivity activity;

    DialogDismissListener(ServiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
    }

}
