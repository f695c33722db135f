/*
 * Font size row whose subtitle is the label at the activity's font size index; tapping it opens
 * dialog 105.
 */
package flipboard.activities;

final class ChoiceItem extends SettingsItem {

    final SettingsActivity activity;

    ChoiceItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    final String getSubtitle() {
        int fontSizeIndex = activity.getFontSizeIndex();
        // A negative index leaves the subtitle empty instead of reading outside the label array.
        return fontSizeIndex >= 0 ? activity.fontSizeLabels[fontSizeIndex] : "";
    }

    @Override
    public final void reset() {
        activity.showDialog(105);
    }

}
