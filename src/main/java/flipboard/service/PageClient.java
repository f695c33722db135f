package flipboard.service;

import java.util.Iterator;
import java.util.TimerTask;

/**
 * Lets the items of a finished fetch be fetched again: removes them from the set of items already
 * requested.
 */
final class PageClient extends TimerTask {
    final RetryingCallback callback;

    PageClient(RetryingCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        for (Iterator it = callback.items.iterator(); it.hasNext(); ) {
            callback.parent.seen.remove(it.next());
        }
    }
}
