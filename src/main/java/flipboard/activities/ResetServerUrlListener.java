/*
 * Reset button for the server URL dialog. It puts DEFAULT_SERVER_URL in the field and saves it
 * explicitly, sets restartNeeded on the activity, and refreshes the list so ServerUrlItem shows
 * the new value.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ResetServerUrlListener implements DialogInterface.OnClickListener {

    final EditText input;
    final SettingsActivity activity;

    ResetServerUrlListener(SettingsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        input.setText(SettingsActivity.DEFAULT_SERVER_URL);
        activity.prefs.edit().putString("server_baseurl", SettingsActivity.DEFAULT_SERVER_URL).commit();
        activity.restartNeeded = true;
        activity.adapter.notifyDataSetChanged();
    }

}
