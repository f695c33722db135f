/*
 * Negative button of the logout confirmation for the app's own account; it only dismisses the
 * dialog, so nothing is logged out and no result is set.
 */
package flipboard.activities;

import android.content.DialogInterface;

/**
 * Keeps the app's own account.
 */
final class CancelFlipboardLogoutListener implements DialogInterface.OnClickListener {
    final ServiceSettingsActivity activity;

    CancelFlipboardLogoutListener(ServiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
    }
}
