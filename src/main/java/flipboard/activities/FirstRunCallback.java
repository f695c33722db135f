/*
 * Reacts to an unauthorized result by handing a ShowAlertDialogRunnable to
 * appState.runOnMainThread, so the first-run error dialog is built on the main thread.
 */
package flipboard.activities;

import flipboard.util.UnauthorizedListener;

final class FirstRunCallback implements UnauthorizedListener {
    final FirstRunActivity activity;

    FirstRunCallback(FirstRunActivity firstRunActivity) {
        this.activity = firstRunActivity;
    }

    @Override
    public final void onUnauthorized(Object obj) {
        this.activity.appState.runOnMainThread(new ShowAlertDialogRunnable(this));
    }
}
