/*
 * Reset button for the RSS stylesheet dialog. It shows the config's stylesheet URL in the field,
 * removes the saved override so OverrideRssCssItem falls back to that config value, and refreshes
 * the list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ResetRssCssListener implements DialogInterface.OnClickListener {

    final EditText input;
    final SettingsActivity activity;

    ResetRssCssListener(SettingsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        input.setText(activity.appState.getConfig().overrideRssCss.toString());
        activity.prefs.edit().remove("override_rss_css").commit();
        activity.adapter.notifyDataSetChanged();
    }

}
