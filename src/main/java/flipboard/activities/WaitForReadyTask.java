/*
 * Timer task that polls until the app state has a config, then cancels itself and posts the
 * action. Once the first-run listener is finished, it cancels without posting.
 */
package flipboard.activities;

import java.util.TimerTask;

final class WaitForReadyTask extends TimerTask {
    final FirstRunActivity activity;
    final Runnable action;

    WaitForReadyTask(FirstRunActivity firstRunActivity, Runnable runnable) {
        this.activity = firstRunActivity;
        this.action = runnable;
    }

    @Override
    public final void run() {
        if (this.activity.appState.hasConfig()) {
            // Cancelling before posting keeps the timer from firing this task again, so the action
            // is posted once.
            cancel();
            this.activity.appState.postRunnable(this.action);
        } else if (this.activity.selectionProgress.finished) {
            cancel();
        }
    }
}
