/*
 * Settings row that opens DetailActivity on the config's detail URL with use_wide_viewport set to
 * false. If the config has no detail URL, the tap does nothing.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.json.FlipboardUri;

final class OpenDetailItem extends SettingsItem {

    final SettingsActivity activity;

    OpenDetailItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        FlipboardUri detailUrl = activity.appState.getConfig().detailUrl;
        if (detailUrl != null) {
            activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("detail_open_url", detailUrl.toString()).putExtra("use_wide_viewport", false));
        }
    }

}
