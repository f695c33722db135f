/*
 * Reset button for the proxy dialog that puts the built-in default URL both in the text field and
 * in the saved preference, then refreshes the list. It saves the value instead of removing the
 * key.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ResetProxyListener implements DialogInterface.OnClickListener {

    final EditText input;
    final SettingsActivity activity;

    ResetProxyListener(SettingsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        input.setText("http://proxy.dev.example:3000");
        activity.prefs.edit().putString("flipmag_proxy_server", "http://proxy.dev.example:3000").commit();
        activity.adapter.notifyDataSetChanged();
    }

}
