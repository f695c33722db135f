package flipboard.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

/**
 * Fetches again each cached remote file that is older than the refresh interval.
 */
public final class PeriodicSyncTask extends TimerTask {
    final MainApp owner;
    private long notBefore;

    PeriodicSyncTask(MainApp mainApp) {
        owner = mainApp;
    }

    /** Skips the runs that fall within the next millis. */
    public final void delay(long millis) {
        notBefore = System.currentTimeMillis() + millis;
    }

    @Override
    public final void run() {
        if (System.currentTimeMillis() < notBefore)
            return;
        long interval = owner.getRefreshInterval();
        for (Iterator it = new ArrayList(owner.requests.values()).iterator(); it.hasNext(); ) {
            ((CachedRemoteFile) it.next()).refreshIfOlderThan(interval);
        }
    }
}
