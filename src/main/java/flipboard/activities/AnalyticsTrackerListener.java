/*
 * Dialog click handler that saves the clicked position as the analytics tracker index, refreshes
 * the settings list and closes the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class AnalyticsTrackerListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    AnalyticsTrackerListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The raw position is saved, so it must line up with the analyticsTrackers array that the
        // item's subtitle reads.
        activity.prefs.edit().putInt("analytics_tracker", which).commit();
        activity.adapter.notifyDataSetChanged();
        activity.dismissDialogSafely(dialog);
    }

}
