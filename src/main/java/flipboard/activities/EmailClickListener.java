package flipboard.activities;

import android.view.View;

/**
 * A tap on the email field opens the list of addresses used before.
 */
final class EmailClickListener implements View.OnClickListener {
    final ReportIssueActivity activity;

    EmailClickListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.emailField.showDropDown();
    }
}
