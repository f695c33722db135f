/*
 * OK handler for the RSS template dialog. Spaces are stripped from the input. An empty result
 * removes the override so the config or built-in value applies again; otherwise the cleaned value
 * is saved and written back into the field.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class RssHtmlListener implements DialogInterface.OnClickListener {

    final EditText input;
    final SettingsActivity activity;

    RssHtmlListener(SettingsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString().replace(" ", "");
        // On the empty path the field is not rewritten, so an all-space entry stays as typed.
        if (text.length() == 0) {
            activity.prefs.edit().remove("override_rss_html").commit();
        } else {
            input.setText(text);
            activity.prefs.edit().putString("override_rss_html", text).commit();
        }
        activity.adapter.notifyDataSetChanged();
    }

}
