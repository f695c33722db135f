package flipboard.gui;

import flipboard.config.FeedItem;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;
import flipboard.service.ServiceCallback;

/**
 * Receives the next page of a folder list scrolled to its end.
 */
final class ScrollLoadListener implements ServiceCallback {
    final ContentDrawerView drawer;
    final ContentDrawerAdapter adapter;
    final FlipboardUri next;

    ScrollLoadListener(ContentDrawerView drawer, ContentDrawerAdapter adapter, FlipboardUri next) {
        this.drawer = drawer;
        this.adapter = adapter;
        this.next = next;
    }

    @Override
    public final void onSuccess(Object resp) {
        MainApp.instance.runOnMainThread(new PageLoadedRunnable(drawer, adapter, drawer.post, (FeedItem) resp));
    }

    /**
     * The page key is put back, so scrolling to the end tries again.
     */
    @Override
    public final void onError(String error) {
        ContentDrawer.LOG.warn("next page load failed: %s", error);
        drawer.nextUri = next;
        MainApp.instance.runOnMainThread(new PageLoadedRunnable(drawer, adapter, drawer.post, null));
    }
}
