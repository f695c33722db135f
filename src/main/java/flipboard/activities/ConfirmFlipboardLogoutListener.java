package flipboard.activities;

import android.content.DialogInterface;

import flipboard.analytics.UsageEvent;

/**
 * Confirms logging out of the app's own account, which restarts at first run.
 */
final class ConfirmFlipboardLogoutListener implements DialogInterface.OnClickListener {
    final ServiceSettingsActivity activity;

    ConfirmFlipboardLogoutListener(ServiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
        UsageEvent.sendConfigure("logout", null, 0, "flipboard", null, null);
        // Sets result 11, so the settings screen closes as well.
        activity.appState.restartToFirstRun(activity);
    }
}
