/*
 * Handles a click on a dialog's upgrade button by opening a download address in whatever activity
 * views that uri.
 */
package flipboard.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.FlipboardUri;

/**
 * "Upgrade": opens the app's download page from config, else its store page.
 */
final class UpgradeDialogListener implements DialogInterface.OnClickListener {
    final MainApp owner;
    final Activity activity;

    UpgradeDialogListener(MainApp mainApp, Activity activity) {
        owner = mainApp;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FlipboardUri target = owner.getConfig().appDownloadUrl;
        // Without a configured appDownloadUrl, the fallback is a market: uri made from this app's
        // own package name, so the store shows this app.
        String url = target != null ? target.toString() : "market://details?id=" + activity.getPackageName();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
