/*
 * Help button handler for the first-run error dialog. It opens the stored link with an ACTION_VIEW
 * intent, started from the FirstRunActivity reached through ShowAlertDialogRunnable and
 * FirstRunCallback.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.FlipboardUri;

final class OpenLinkListener implements DialogInterface.OnClickListener {
    final ShowAlertDialogRunnable parent;
    final FlipboardUri link;

    OpenLinkListener(ShowAlertDialogRunnable showAlertDialogRunnable, FlipboardUri flipboardUri) {
        this.parent = showAlertDialogRunnable;
        this.link = flipboardUri;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.parent.parent.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.link.toString())));
    }
}
