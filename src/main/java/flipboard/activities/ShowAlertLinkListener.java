/*
 * Learn-more button handler for ShowAlertRunnable's dialog. It opens the stored link with an
 * ACTION_VIEW intent from the FirstRunActivity reached through ShowAlertRunnable and
 * FirstRunTaskListener.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.FlipboardUri;

final class ShowAlertLinkListener implements DialogInterface.OnClickListener {
    final ShowAlertRunnable parent;
    final FlipboardUri link;

    ShowAlertLinkListener(ShowAlertRunnable showAlertRunnable, FlipboardUri flipboardUri) {
        this.parent = showAlertRunnable;
        this.link = flipboardUri;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.parent.parent.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.link.toString())));
    }
}
