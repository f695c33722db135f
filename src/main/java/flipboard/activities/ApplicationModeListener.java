/*
 * Handles a pick in the application mode dialog by saving the position as the mode, redrawing the
 * list so the subtitle updates, and closing the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ApplicationModeListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    ApplicationModeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Positions 0 and 1 match the labels ApplicationModeItem shows; any other position shows
        // there as "Unknown".
        activity.prefs.edit().putInt("application_mode", which).commit();
        activity.adapter.notifyDataSetChanged();
        activity.dismissDialogSafely(dialog);
    }

}
