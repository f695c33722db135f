/*
 * Settings row that shows the stored application mode as a localized label and opens dialog 102
 * when tapped.
 */
package flipboard.activities;

import flipboard.app.StringIds;

final class ApplicationModeItem extends SettingsItem {

    final SettingsActivity activity;

    ApplicationModeItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(102);
    }

    @Override
    final String getSubtitle() {
        String subtitle = "Unknown";

        // A stored 0, which is also the default when unset, and a stored 1 map to labels; any
        // other value falls through and leaves "Unknown". Example: a stored 1 gives the second
        // mode label.
        switch (activity.prefs.getInt("application_mode", 0)) {
            case 0:
                subtitle = activity.getString(StringIds.applicationModeFirst);
                break;
            case 1:
                subtitle = activity.getString(StringIds.applicationModeSecond);
                break;
        }
        return subtitle;
    }

}
