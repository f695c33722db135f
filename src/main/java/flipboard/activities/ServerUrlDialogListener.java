/*
 * OK handler for the server URL dialog. It removes spaces from the entry and uses
 * DEFAULT_SERVER_URL if nothing is left. It then writes the value into the field, saves it under
 * "server_baseurl", sets restartNeeded and refreshes the list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ServerUrlDialogListener implements DialogInterface.OnClickListener {

    final EditText input;
    final SettingsActivity activity;

    ServerUrlDialogListener(SettingsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString().replace(" ", "");
        if (text.length() == 0) {
            text = SettingsActivity.DEFAULT_SERVER_URL;
        }
        input.setText(text);
        activity.prefs.edit().putString("server_baseurl", text).commit();
        // restartNeeded is set on every OK, even when the saved value did not change.
        activity.restartNeeded = true;
        activity.adapter.notifyDataSetChanged();
    }

}
