/*
 * OK handler for the proxy dialog. It removes every space from the typed URL, uses the built-in
 * default when nothing is left, writes the result back into the field, saves it and refreshes the
 * list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ProxyServerListener implements DialogInterface.OnClickListener {

    final EditText input;
    final SettingsActivity activity;

    ProxyServerListener(SettingsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString().replace(" ", "");
        // An empty entry is saved as the default value rather than removing the key, unlike the
        // RSS override listeners.
        if (text.length() == 0) {
            text = "http://proxy.dev.example:3000";
        }
        input.setText(text);
        activity.prefs.edit().putString("flipmag_proxy_server", text).commit();
        activity.adapter.notifyDataSetChanged();
    }

}
