package flipboard.analytics;

import flipboard.util.Observer;

/**
 * Hears the application's events. On low memory (event 90) it logs the download cache's state.
 */
final class ItemAction implements Observer {
    final DownloadCache cache;

    ItemAction(DownloadCache cache) {
        this.cache = cache;
    }

    @Override
    public final void onEvent(Object application, Object event, Object arg) {
        if (Integer.valueOf(90).equals(event) && DownloadCache.log.isEnabled()) {
            cache.logStats();
        }
    }
}
