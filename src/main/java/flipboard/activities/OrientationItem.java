/*
 * Flip orientation row that opens dialog 101 when tapped; its subtitle maps the stored orientation
 * index to one of three localized labels.
 */
package flipboard.activities;

import flipboard.app.StringIds;

final class OrientationItem extends SettingsItem {

    final SettingsActivity activity;

    OrientationItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(101);
    }

    @Override
    final String getSubtitle() {
        String subtitle = "Unknown";

        // An unset value defaults to 0, the first label. Values 0 to 2 have labels, and anything
        // else leaves "Unknown". Example: a stored 2 gives the third label.
        switch (activity.prefs.getInt("flip_orientation", 0)) {
            case 0:
                subtitle = activity.getString(StringIds.flipOrientationFirst);
                break;
            case 1:
                subtitle = activity.getString(StringIds.flipOrientationSecond);
                break;
            case 2:
                subtitle = activity.getString(StringIds.flipOrientationThird);
                break;
        }
        return subtitle;
    }

}
