/*
 * One row of the settings list. A row is a header, a title with an optional subtitle, or a
 * checkbox bound to a preference key with a default. Every constructor starts position at -1 and
 * imageUrl at null.
 */
package flipboard.activities;

/**
 * Represents one item in the settings list, with its appearance and checked state.
 */
class SettingsItem {

    String title;
    String subtitle;
    /**
     * Key under which the checkbox state is read from and written to prefs3. Only the checkbox
     * constructor sets it.
     */
    String prefKey;
    boolean hasCheckbox;
    /**
     * Checked state shown when prefs3 holds no value for prefKey.
     */
    boolean defaultValue;
    boolean isHeader;
    String imageUrl;
    final SettingsActivity activity;
    int position;

    /**
     * This constructor is used to build headers.
     */
    SettingsItem(SettingsActivity activity, String aTitle, byte b) {
        // The byte argument is not read. It only separates this header constructor from the
        // plain-title one.
        super();
        this.activity = activity;
        position = -1;
        imageUrl = null;
        title = aTitle;
        hasCheckbox = false;
        isHeader = true;
    }

    SettingsItem(SettingsActivity activity, String aTitle) {
        super();
        this.activity = activity;
        position = -1;
        imageUrl = null;
        title = aTitle;
        subtitle = null;
        prefKey = null;
        hasCheckbox = false;
        isHeader = false;
    }

    SettingsItem(SettingsActivity activity, String aTitle, String aSubtitle) {
        super();
        this.activity = activity;
        position = -1;
        imageUrl = null;
        title = aTitle;
        subtitle = aSubtitle;
        prefKey = null;
        hasCheckbox = false;
        isHeader = false;
    }

    SettingsItem(SettingsActivity activity, String aTitle, String aKey, boolean defaultSetting) {
        super();
        this.activity = activity;
        position = -1;
        imageUrl = null;
        title = aTitle;
        subtitle = null;
        prefKey = aKey;
        hasCheckbox = true;
        defaultValue = defaultSetting;
        isHeader = false;
    }

    /**
     * SettingsListAdapter hides the subtitle view when this returns null.
     */
    String getSubtitle() {
        return subtitle;
    }

    void reset() {
    }

}
