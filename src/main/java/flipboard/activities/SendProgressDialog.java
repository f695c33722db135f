package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

/**
 * Shown while the report is sent. It is not cancelable, so onCancel is never reached.
 */
final class SendProgressDialog extends BaseDialog {
    final ReportIssueActivity activity;

    SendProgressDialog(ReportIssueActivity reportIssueActivity, Activity activity, int message) {
        super(activity, message);
        this.activity = reportIssueActivity;
    }

    @Override
    public final void onCancel() {
    }
}
