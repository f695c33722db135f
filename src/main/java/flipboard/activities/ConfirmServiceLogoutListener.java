package flipboard.activities;

import android.content.DialogInterface;

/**
 * Confirms removing the service's account, then closes with result 10 so the settings screen
 * rebuilds its account rows.
 */
final class ConfirmServiceLogoutListener implements DialogInterface.OnClickListener {
    final ServiceSettingsActivity activity;

    ConfirmServiceLogoutListener(ServiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
        activity.appState.logout(activity.accountId);
        activity.setResult(10);
        activity.finish();
    }
}
