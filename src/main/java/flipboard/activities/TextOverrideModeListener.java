/*
 * Saves the clicked position of the text override mode dialog as "text_override_mode", refreshes
 * the settings list so rows re-read their subtitles, and then closes the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class TextOverrideModeListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    TextOverrideModeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.prefs.edit().putInt("text_override_mode", which).commit();
        activity.adapter.notifyDataSetChanged();
        activity.dismissDialogSafely(dialog);
    }

}
