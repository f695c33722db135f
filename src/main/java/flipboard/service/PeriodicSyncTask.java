package flipboard.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

/**
 * Fetches again each cached remote file that is older than the refresh interval.
 */
final class PeriodicSyncTask extends TimerTask {
    final MainApp owner;

    PeriodicSyncTask(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void run() {
        long interval = owner.getRefreshInterval();
        for (Iterator it = new ArrayList(owner.requests.values()).iterator(); it.hasNext(); ) {
            ((CachedRemoteFile) it.next()).refreshIfOlderThan(interval);
        }
    }
}
