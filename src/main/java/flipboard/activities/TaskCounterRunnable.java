package flipboard.activities;

import flipboard.analytics.NetworkManager;
import flipboard.util.Logger2;

final class TaskCounterRunnable implements Runnable {
    final FlipboardActivity activity;

    TaskCounterRunnable(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void run() {
        if (FlipboardActivity.resumeCount.decrementAndGet() == 0) {
            Logger2 logger = FlipboardActivity.activityLog;
            NetworkManager.instance.refreshPausedStatus();
        }
    }
}
