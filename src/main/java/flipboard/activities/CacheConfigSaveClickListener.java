/*
 * Handles the save button of the cache settings dialog: it compares the activity's chosen cache
 * location and size with the stored preferences and writes any that differ. It then either clears
 * the download cache and exits the app, or just finishes the activity. The activity's
 * cacheLocation, cacheSize, cacheChanged and prefs fields are the shared state read here.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.analytics.DownloadCache;
import flipboard.app.FlipboardApplication;

final class CacheConfigSaveClickListener implements DialogInterface.OnClickListener {
    final CacheConfigActivity activity;

    CacheConfigSaveClickListener(CacheConfigActivity cacheConfigActivity) {
        this.activity = cacheConfigActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before any preference work, so it is closed whichever way the
        // method ends.
        this.activity.dismissDialogSafely(dialog);
        // A missing key compares against the default "external", so picking the default on a fresh
        // install writes nothing and leaves cacheChanged as it was.
        if (!this.activity.cacheLocation.equals(this.activity.prefs.getString("cache_location", "external"))) {
            this.activity.prefs.edit().putString("cache_location", this.activity.cacheLocation).commit();
            // A location change also clears the cache and exits, as the files stay at the old place.
            this.activity.cacheChanged = true;
        }
        // A size change is only stored; unlike a location change, it does not set cacheChanged.
        if (!this.activity.cacheSize.equals(this.activity.prefs.getString("cache_size", "64MB"))) {
            this.activity.prefs.edit().putString("cache_size", this.activity.cacheSize).commit();
        }
        // cacheChanged is an activity field, so it is read as it stands, whether set above or
        // earlier; any true value clears and exits instead of finishing.
        if (this.activity.cacheChanged) {
            DownloadCache.instance.clear();
            FlipboardApplication application = FlipboardApplication.instance;
            FlipboardApplication.exitApp();
            return;
        }
        this.activity.finish();
    }
}
