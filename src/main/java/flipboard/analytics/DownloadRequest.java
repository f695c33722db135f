package flipboard.analytics;

import flipboard.util.DrawerEventCallback;
import flipboard.util.SourcedObservable;

/**
 * The download of one URL, shared by every openEntry of it until the last release. Observers are
 * told (request, state, file) on each state change, and at once when they are added. In the queue
 * a higher priority comes first, then the older request.
 */
public final class DownloadRequest implements Comparable {
    final DownloadCache cache;
    final String url;
    final long createdAt;
    final SourcedObservable observers;
    LoadState state;
    CachedFile file;
    int refCount;
    int priority;

    DownloadRequest(DownloadCache cache, String url) {
        this.cache = cache;
        this.url = url;
        this.createdAt = System.currentTimeMillis();
        this.observers = new SourcedObservable(this);
        this.state = LoadState.Scheduled;
    }

    public final String getUrl() {
        return url;
    }

    public final LoadState getState() {
        return state;
    }

    public final CachedFile getFile() {
        return file;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * True when the URL is in the cache, so it can be shown without the network.
     */
    public final boolean isAvailable() {
        return file != null;
    }

    public final void release() {
        cache.release(this);
    }

    public final void addObserver(DrawerEventCallback observer) {
        observers.addObserver(observer);
        if (observer instanceof LoadCallback) {
            ((LoadCallback) observer).request = this;
            cache.reprioritize(this, ((LoadCallback) observer).priority);
        }
        observer.onEvent(this, state, file);
    }

    public final void removeObserver(DrawerEventCallback observer) {
        observers.removeObserver(observer);
        if (observer instanceof LoadCallback && ((LoadCallback) observer).request == this) {
            ((LoadCallback) observer).request = null;
        }
    }

    public final boolean hasObservers() {
        return observers.hasObservers();
    }

    final int observerCount() {
        return observers.countObservers();
    }

    final void setState(LoadState state, CachedFile file) {
        this.state = state;
        this.file = file;
        observers.notifyObservers(state, file);
    }

    @Override
    public final int compareTo(Object o) {
        DownloadRequest other = (DownloadRequest) o;
        if (priority != other.priority) {
            return priority > other.priority ? -1 : 1;
        }
        if (createdAt != other.createdAt) {
            return createdAt < other.createdAt ? -1 : 1;
        }
        return url.compareTo(other.url);
    }

    @Override
    public final String toString() {
        return url + "," + state + ",priority=" + priority + ",refs=" + refCount;
    }
}
