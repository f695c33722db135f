/*
 * Settings row whose subtitle names the stored analytics tracker choice; tapping it asks the
 * activity to show dialog 107.
 */
package flipboard.activities;

final class AnalyticsTrackerItem extends SettingsItem {

    final SettingsActivity activity;

    AnalyticsTrackerItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(107);
    }

    @Override
    final String getSubtitle() {
        // The stored index picks a label from analyticsTrackers, and index 3 is used when nothing
        // is stored.
        return activity.analyticsTrackers[activity.prefs.getInt("analytics_tracker", 3)];
    }

}
