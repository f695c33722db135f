/*
 * Retry button of the upload-failure alert: it re-runs attachImage on the file that failed,
 * starting the upload again.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ComposeRetryClickListener implements DialogInterface.OnClickListener {
    final ComposeUploadErrorRunnable owner;

    ComposeRetryClickListener(ComposeUploadErrorRunnable composeuploaderrorrunnable) {
        owner = composeuploaderrorrunnable;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // owner.owner is the ImageUploadCallback, which holds both the activity and the original
        // file.
        owner.owner.activity.attachImage(owner.owner.file);
    }
}
