/*
 * Help button handler for the first-run load-error dialog. It opens the stored link with an
 * ACTION_VIEW intent from the FirstRunActivity reached through ShowErrorDialogRunnable and
 * FirstRunTaskListener.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.FlipboardUri;

final class ShowErrorLinkListener implements DialogInterface.OnClickListener {
    final ShowErrorDialogRunnable parent;
    final FlipboardUri link;

    ShowErrorLinkListener(ShowErrorDialogRunnable showErrorDialogRunnable, FlipboardUri flipboardUri) {
        this.parent = showErrorDialogRunnable;
        this.link = flipboardUri;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.parent.parent.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.link.toString())));
    }
}
