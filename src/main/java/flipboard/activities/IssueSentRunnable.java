package flipboard.activities;

/**
 * Closes the progress dialog, then offers to leave after a sent report, or shows the unsent
 * dialog.
 */
final class IssueSentRunnable implements Runnable {
    final SendIssueCallback callback;
    final boolean sent;

    IssueSentRunnable(SendIssueCallback callback, boolean sent) {
        this.callback = callback;
        this.sent = sent;
    }

    @Override
    public final void run() {
        ReportIssueActivity activity = callback.activity;
        activity.dismissDialogSafely(activity.progressDialog);
        if (sent) {
            activity.showDialogSafely(activity.exitDialog);
        } else {
            activity.showBuilderDialog(activity.unsentDialogBuilder);
        }
    }
}
