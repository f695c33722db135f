/*
 * Font size dialog handler. The clicked position indexes fontSizes, and that size value, not the
 * position, is saved under "font_size" before the list refreshes and the dialog closes.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class FontSizeListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    FontSizeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.prefs.edit().putInt("font_size", activity.fontSizes[which]).commit();
        activity.adapter.notifyDataSetChanged();
        activity.dismissDialogSafely(dialog);
    }

}
