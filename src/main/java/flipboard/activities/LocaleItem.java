/*
 * Locale row that shows the stored override, or "System Provided" when none is stored, and opens
 * dialog 108 when tapped.
 */
package flipboard.activities;

final class LocaleItem extends SettingsItem {

    final SettingsActivity activity;

    LocaleItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(108);
    }

    @Override
    final String getSubtitle() {
        String localeOverride = activity.prefs.getString("locale_override", null);
        // A missing key, as left by the "System Provided" choice or an empty custom entry, gives
        // the same label.
        if (localeOverride == null) {
            localeOverride = "System Provided";
        }
        return localeOverride;
    }

}
