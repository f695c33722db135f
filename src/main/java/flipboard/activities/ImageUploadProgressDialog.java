/*
 * Image-upload progress dialog. Cancelling it stops the upload callback and then closes the
 * dialog.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

final class ImageUploadProgressDialog extends BaseDialog {
    final ComposeProgressRunnable owner;

    ImageUploadProgressDialog(ComposeProgressRunnable composeprogressrunnable, Activity activity, int i) {
        super(activity, i);
        owner = composeprogressrunnable;
    }

    @Override
    public final void onCancel() {
        // cancel comes first, so a result arriving after dismissal is ignored by
        // ImageUploadCallback.
        owner.callback.cancel();
        dismiss();
    }
}
