/*
 * Applies the location override dialog choice to both preferences and the shared NetworkManager
 * instance. Position 0 clears both, and any other position sets the same fixed string in both.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.analytics.NetworkManager;

final class LocationOverrideListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    LocationOverrideListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Removing the key, not storing an empty value, is what makes LocationOverrideItem
            // show "disabled".
            activity.prefs.edit().remove("location_override").commit();
            NetworkManager.instance.locationOverride = null;
        } else {
            activity.prefs.edit().putString("location_override", "58.14.0.0").commit();
            NetworkManager.instance.locationOverride = "58.14.0.0";
        }
        activity.adapter.notifyDataSetChanged();
        activity.dismissDialogSafely(dialog);
    }

}
