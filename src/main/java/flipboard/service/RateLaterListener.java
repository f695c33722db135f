package flipboard.service;

import android.content.DialogInterface;

/**
 * "Rate later": the rating prompt comes back after the later delay.
 */
final class RateLaterListener implements DialogInterface.OnClickListener {
    final MainApp owner;

    RateLaterListener(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.prefs.edit().putString("rate_state", "later").commit();
    }
}
