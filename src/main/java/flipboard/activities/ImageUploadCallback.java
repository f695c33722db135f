/*
 * Relays an image upload's result to the compose screen unless the upload was cancelled.
 * ImageUploadProgressDialog calls cancel. The file is kept so a retry can upload it again.
 */
package flipboard.activities;

import java.io.File;

import flipboard.json.JsonObject;
import flipboard.service.MainApp;
import flipboard.service.ResultCallback;

final class ImageUploadCallback implements ResultCallback {
    final File file;
    final ComposeActivity activity;
    /**
     * Set by cancel; after that, success and error results are dropped instead of touching the
     * activity.
     */
    private boolean cancelled;

    ImageUploadCallback(ComposeActivity composeactivity, File file1) {
        activity = composeactivity;
        file = file1;
    }

    @Override
    public final void onSuccess(JsonObject jsonobject) {
        // A cancelled upload drops its success, so the link preview and sharedUrl stay unchanged.
        if (!cancelled) {
            Object aobj[] = new Object[1];
            aobj[0] = jsonobject;
            // The success work is posted through appState.runOnMainThread.
            // ComposeUploadSuccessRunnable then reads the URL and dismisses the progress dialog.
            activity.appState.runOnMainThread(new ComposeUploadSuccessRunnable(this, jsonobject));
            return;
        } else {
            return;
        }
    }

    @Override
    public final void onError(String s) {
        // An error also closes the progress dialog, directly rather than through a posted
        // runnable. It then posts the retry alert through MainApp.instance instead of
        // activity.appState.
        if (!cancelled) {
            ComposeActivity.logger.warn("Uploading image failed: %s", s);
            activity.dismissDialogSafely(activity.progressDialog);
            MainApp.instance.runOnMainThread(new ComposeUploadErrorRunnable(this));
            return;
        } else {
            return;
        }
    }

    @Override
    public final void cancel() {
        // Once set, the flag is never cleared, so a cancelled callback ignores every later result.
        cancelled = true;
    }
}
