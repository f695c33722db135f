/*
 * Video loading dialog whose cancel just closes it.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

final class VideoDialog extends BaseDialog {
    final VideoActivity activity;

    VideoDialog(VideoActivity videoactivity, Activity activity1, int i) {
        super(activity1, i);
        activity = videoactivity;
    }

    @Override
    public final void onCancel() {
        dismiss();
    }
}
