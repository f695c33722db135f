/*
 * Opens the image-upload progress dialog and stores it in activity.progressDialog, where the
 * upload result code dismisses it. The upload callback kept here lets cancelling that dialog stop
 * the upload.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.service.ResultCallback;

final class ComposeProgressRunnable implements Runnable {
    final ComposeActivity activity;
    final ResultCallback callback;

    ComposeProgressRunnable(ComposeActivity composeactivity, ResultCallback resultcallback) {
        activity = composeactivity;
        callback = resultcallback;
    }

    @Override
    public final void run() {
        // Passing this lets ImageUploadProgressDialog reach callback.cancel when the user cancels.
        activity.progressDialog = new ImageUploadProgressDialog(this, activity, StringIds.uploading_image);
        activity.progressDialog.show();
    }
}
