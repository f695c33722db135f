/*
 * Row that opens dialog 100 when tapped; its subtitle is the volume flip delay label at the
 * activity's current delay index.
 */
package flipboard.activities;

final class ThemeItem extends SettingsItem {

    final SettingsActivity activity;

    ThemeItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(100);
    }

    @Override
    final String getSubtitle() {
        int iVolumeDelayIndex = activity.getVolumeFlipDelayIndex();
        // A negative index shows "Custom" instead of reading outside volumeDelayLabels.
        return iVolumeDelayIndex >= 0 ? activity.volumeDelayLabels[iVolumeDelayIndex] : "Custom";
    }

}
