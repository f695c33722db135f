package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

/**
 * Shown while the screen waits for the server before it can show anything; backing out closes
 * the screen.
 */
final class LoadingDialog extends BaseDialog {
    final FlipboardActivity owner;

    LoadingDialog(FlipboardActivity owner, Activity activity, CharSequence message) {
        super(activity, message);
        this.owner = owner;
    }

    LoadingDialog(FlipboardActivity owner, Activity activity, int message) {
        super(activity, message);
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        owner.finish();
    }
}
