/*
 * Settings row that sums up cache location and size from preferences and opens the cache
 * configuration screen with a slide-in animation when tapped.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.AnimIds;
import flipboard.app.StringIds;

final class CacheItem extends SettingsItem {

    final SettingsActivity activity;

    CacheItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    final String getSubtitle() {
        String cacheLocation = activity.prefs.getString("cache_location", "external");
        String cacheSize = activity.prefs.getString("cache_size", "64MB");
        // Any stored location other than "external" shows the internal label. Example: with
        // nothing stored, the subtitle is the external label followed by ", 64MB".
        return (cacheLocation.equals("external") ? activity.getResources().getString(StringIds.cacheExternal) : activity.getResources().getString(StringIds.cacheInternal)) + ", " + cacheSize;
    }

    @Override
    public final void reset() {
        activity.startActivity(new Intent(activity, CacheConfigActivity.class));
        activity.overridePendingTransition(AnimIds.slide_in, AnimIds.fade_out);
    }

}
