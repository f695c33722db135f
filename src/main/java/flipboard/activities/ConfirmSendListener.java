package flipboard.activities;

import android.content.DialogInterface;

/**
 * Sends the report when back was pressed and the user chose to send it.
 */
final class ConfirmSendListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ConfirmSendListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
        activity.sendIssue(null);
    }
}
