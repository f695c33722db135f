/*
 * Refreshes the network status only while the shared resumeCount is above zero; at zero the
 * refresh is skipped.
 */
package flipboard.activities;

import flipboard.analytics.NetworkManager;

final class PendingTasksCheckRunnable implements Runnable {
    final FlipboardActivity activity;

    PendingTasksCheckRunnable(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void run() {
        if (FlipboardActivity.resumeCount.get() > 0) {
            NetworkManager.instance.refreshNetworkStatus();
        }
    }
}
