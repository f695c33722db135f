/*
 * Handles "Rate now" on the rating prompt: it records "yes" as the rate state and opens the app
 * download URL from the config.
 */
package flipboard.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.config.Article;

/**
 * "Rate now": remembers the answer and opens the configured rating page.
 */
final class RateNowListener implements DialogInterface.OnClickListener {
    final MainApp owner;
    final Activity activity;
    final Article config;

    RateNowListener(MainApp mainApp, Activity activity, Article config) {
        owner = mainApp;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The answer is committed first, so it stays saved even if starting the view activity
        // throws.
        owner.prefs.edit().putString("rate_state", "yes").commit();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.appDownloadUrl.toString())));
    }
}
