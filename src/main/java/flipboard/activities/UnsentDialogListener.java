package flipboard.activities;

import android.content.DialogInterface;

/**
 * The report could not be sent: the form closes so the issue can be filed in the tracker
 * instead.
 */
final class UnsentDialogListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    UnsentDialogListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
        activity.finish();
    }
}
