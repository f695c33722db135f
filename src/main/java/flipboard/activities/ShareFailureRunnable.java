/*
 * Shows a share-failed alert with a single OK button. The share_target string fills both format
 * strings: encoded with Compression.encode for the title, and as plain text for the message.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.util.Compression;
import flipboard.util.StringFormat;

final class ShareFailureRunnable implements Runnable {
    final ShareResultCallback owner;

    ShareFailureRunnable(ShareResultCallback shareResultCallback) {
        this.owner = shareResultCallback;
    }

    @Override
    public final void run() {
        String title = this.owner.activity.getResources().getString(flipboard.app.R.string.share_target);
        String encodedTitle = Compression.encode(title);
        AlertDialog d = new CustomAlertDialogBuilder(this.owner.activity).setTitle(StringFormat.format(this.owner.activity.getString(flipboard.app.R.string.share_failed_title_format), encodedTitle)).setMessage(StringFormat.format(this.owner.activity.getString(flipboard.app.R.string.share_failed_message_format), title)).setPositiveButton(flipboard.app.R.string.ok_button, null).create();
        this.owner.activity.showDialogSafely(d);
    }
}
