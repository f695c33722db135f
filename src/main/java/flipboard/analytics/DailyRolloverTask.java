/*
 * Timer task that, each time it runs, has its UsageTracker bump the stored launch count and
 * rebuild the launch id.
 */
package flipboard.analytics;

import java.util.TimerTask;

final class DailyRolloverTask extends TimerTask {
    final UsageTracker owner;

    DailyRolloverTask(UsageTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.incrementLaunchCount();
    }
}
