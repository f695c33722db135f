/*
 * Shows an alert after an image upload fails. Cancel just closes it; Retry hands the same file
 * back to attachImage through ComposeRetryClickListener.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.gui.CustomAlertDialogBuilder;

final class ComposeUploadErrorRunnable implements Runnable {
    final ImageUploadCallback owner;

    ComposeUploadErrorRunnable(ImageUploadCallback composeuploadcallback2) {
        owner = composeuploadcallback2;
    }

    @Override
    public final void run() {
        // Passing this lets the retry listener reach the ImageUploadCallback and its file.
        AlertDialog.Builder builder = (new CustomAlertDialogBuilder(owner.activity)).setTitle(StringIds.upload_failed_title).setMessage(StringIds.upload_failed_message).setNegativeButton(StringIds.cancel, null).setPositiveButton(StringIds.retry, new ComposeRetryClickListener(this));
        owner.activity.showBuilderDialog(builder);
    }
}
