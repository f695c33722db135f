/*
 * Volume flip delay dialog handler. The clicked position indexes volumeFlipDelays, and that delay
 * value is saved under "volume_flip_delay"; after the refresh, ThemeItem maps it back to a label.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class VolumeDelayListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    VolumeDelayListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.prefs.edit().putInt("volume_flip_delay", activity.volumeFlipDelays[which]).commit();
        activity.adapter.notifyDataSetChanged();
        activity.dismissDialogSafely(dialog);
    }

}
