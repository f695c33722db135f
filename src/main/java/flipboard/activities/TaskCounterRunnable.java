/*
 * Decrements the shared resumeCount and refreshes the paused network status only on the step that
 * reaches zero, for example going from 1 to 0.
 */
package flipboard.activities;

import flipboard.analytics.NetworkManager;

final class TaskCounterRunnable implements Runnable {
    final FlipboardActivity activity;

    TaskCounterRunnable(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void run() {
        if (FlipboardActivity.resumeCount.decrementAndGet() == 0) {
            NetworkManager.instance.refreshPausedStatus();
        }
    }
}
