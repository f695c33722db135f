package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

/**
 * The loading dialog shown while the featured switcher applies a language. onCancel does
 * nothing.
 */
final class GuideLoadingDialog extends BaseDialog {

    final SwitchContentGuideAdapter adapter;

    GuideLoadingDialog(final SwitchContentGuideAdapter adapter, final Activity activity, final int titleId) {
        super(activity, titleId);
        this.adapter = adapter;
    }

    @Override
    public final void onCancel() {}

}
