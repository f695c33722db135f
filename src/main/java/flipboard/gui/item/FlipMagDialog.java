package flipboard.gui.item;

import android.app.Activity;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.BaseDialog;

/**
 * Shown while the flipmag page loads. Cancelling it stops the load and leaves the screen.
 */
final class FlipMagDialog extends BaseDialog {
    final FlipMagView view;
    final FlipboardActivity activity;

    FlipMagDialog(FlipMagView view, Activity context, int messageId, FlipboardActivity activity) {
        super(context, messageId);
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        if (view.webView != null) {
            view.webView.stopLoading();
        }
        dismiss();
        activity.finish();
    }
}
