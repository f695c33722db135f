package flipboard.service;

import android.content.DialogInterface;

/**
 * "No thanks": the rating prompt is not shown again.
 */
final class RateNeverListener implements DialogInterface.OnClickListener {
    final MainApp owner;

    RateNeverListener(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.prefs.edit().putString("rate_state", "no").commit();
    }
}
