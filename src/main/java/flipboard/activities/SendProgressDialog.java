package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

/**
 * Shown while the report is sent. It is not cancelable, so onCancel is never reached.
 */
final class SendProgressDialog extends BaseDialog {
    SendProgressDialog(ReportIssueActivity reportIssueActivity, Activity activity, int message) {
        super(activity, message);
    }

    @Override
    public final void onCancel() {
    }
}
