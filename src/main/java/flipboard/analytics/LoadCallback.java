package flipboard.analytics;

import flipboard.util.DrawerEventCallback;

/**
 * Observer of download requests, notified with (request, state, file). The request it observes
 * takes its priority in the download queue.
 */
public abstract class LoadCallback implements DrawerEventCallback {
    int priority;
    DownloadRequest request;

    public LoadCallback() {
    }

    public LoadCallback(int priority) {
        this.priority = priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
        DownloadRequest r = request;
        if (r != null) {
            r.cache.reprioritize(r, priority);
        }
    }
}
