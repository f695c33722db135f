/*
 * Reset button for the RSS template dialog. It shows the config's template URL in the field,
 * removes the saved override so OverrideRssHtmlItem falls back to that config value, and refreshes
 * the list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ResetRssHtmlListener implements DialogInterface.OnClickListener {

    final EditText input;
    final SettingsActivity activity;

    ResetRssHtmlListener(SettingsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        input.setText(activity.appState.getConfig().overrideRssHtml.toString());
        activity.prefs.edit().remove("override_rss_html").commit();
        activity.adapter.notifyDataSetChanged();
    }

}
