/*
 * Saves the clicked position of the orientation dialog as "flip_orientation", redraws the settings
 * list and closes the dialog; positions 0 to 2 match OrientationItem's labels.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class OrientationListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    OrientationListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.prefs.edit().putInt("flip_orientation", which).commit();
        activity.adapter.notifyDataSetChanged();
        activity.dismissDialogSafely(dialog);
    }

}
