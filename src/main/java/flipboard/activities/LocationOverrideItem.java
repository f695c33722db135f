/*
 * Location override row that opens dialog 109 when tapped. Its subtitle reads "disabled" when no
 * override is stored and "china" for any stored value.
 */
package flipboard.activities;

final class LocationOverrideItem extends SettingsItem {

    final SettingsActivity activity;

    LocationOverrideItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(109);
    }

    @Override
    final String getSubtitle() {
        return activity.prefs.getString("location_override", null) == null ? "disabled" : "china";
    }

}
