/*
 * Sending dialog whose cancel only dismisses it. ComposeSendCallback still runs later and
 * dismisses it again.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

final class ComposeSendDialog extends BaseDialog {
    final ComposeActivity activity;

    ComposeSendDialog(ComposeActivity composeactivity, Activity activity1, int i) {
        super(activity1, i);
        activity = composeactivity;
    }

    @Override
    public final void onCancel() {
        dismiss();
    }
}
