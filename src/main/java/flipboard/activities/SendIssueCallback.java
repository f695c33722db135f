package flipboard.activities;

import flipboard.service.AddAccountListener;

/**
 * Told on the sending thread whether the report arrived; the answer is shown on the main thread.
 */
final class SendIssueCallback implements AddAccountListener {
    final ReportIssueActivity activity;
    final String email;

    SendIssueCallback(ReportIssueActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onSuccess() {
        ReportIssueActivity.LOG.log("issue reported for %s", email);
        activity.appState.runOnMainThread(new IssueSentRunnable(this, true));
    }

    @Override
    public final void onFailure(String message) {
        ReportIssueActivity.LOG.warn("issue report for %s failed: %s", email, message);
        activity.appState.runOnMainThread(new IssueSentRunnable(this, false));
    }
}
