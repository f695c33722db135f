/*
 * Timer task that asks the current user to sync sections through the throttled call.
 */
package flipboard.activities;

import java.util.TimerTask;

final class TocRefreshTask extends TimerTask {
    final TOCActivity activity;

    TocRefreshTask(TOCActivity tocactivity) {
        activity = tocactivity;
    }

    @Override
    public final void run() {
        // getUser is called on each run, so the sync targets whichever user is current when the
        // timer fires.
        activity.appState.getUser().syncSectionsThrottled();
    }
}
