/*
 * Cancel button of the service login screen, which returns a cancelled result to the screen that
 * started it.
 */
package flipboard.activities;

import android.view.View;

/**
 * Leaves the service login without logging in.
 */
final class CancelClickListener implements View.OnClickListener {
    final ServiceLoginActivity activity;

    CancelClickListener(ServiceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The result is set before finish so that the caller receives it.
        activity.setResult(ServiceLoginActivity.RESULT_CANCELED);
        activity.finish();
    }
}
