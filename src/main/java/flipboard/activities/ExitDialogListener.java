/*
 * Dialog button that dismisses its dialog and then finishes the report activity, whichever button
 * index was pressed.
 */
package flipboard.activities;

import android.content.DialogInterface;

/**
 * Leaves the report screen.
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ExitDialogListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
        activity.finish();
    }
}
