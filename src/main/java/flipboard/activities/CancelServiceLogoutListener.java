/*
 * Negative button of a service logout confirmation; it only dismisses the dialog, so the account
 * stays and the settings screen keeps its result.
 */
package flipboard.activities;

import android.content.DialogInterface;

/**
 * Keeps the service's account.
 */
final class CancelServiceLogoutListener implements DialogInterface.OnClickListener {
    final ServiceSettingsActivity activity;

    CancelServiceLogoutListener(ServiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
    }
}
