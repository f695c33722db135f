/*
 * Callback for the first-page fetch of a folder: a page goes to the drawer view on the main
 * thread, and a failure is logged and shown as a load-failed message.
 */
package flipboard.gui;

import flipboard.app.StringIds;
import flipboard.config.FeedItem;
import flipboard.config.Post;
import flipboard.service.MainApp;
import flipboard.service.ServiceCallback;

/**
 * Receives the first page of a service folder opened as a new drawer page.
 */
final class SectionLoadListener implements ServiceCallback {
    final ContentDrawerView drawerView;
    final Post post;

    SectionLoadListener(ContentDrawerView drawer, ContentDrawerView drawerView, Post post) {
        this.drawerView = drawerView;
        this.post = post;
    }

    @Override
    public final void onSuccess(Object resp) {
        // The response is cast to FeedItem and passed with the drawer view's own adapter and the
        // post being opened.
        MainApp.instance.runOnMainThread(new PageLoadedRunnable(drawerView, drawerView.adapter, post, (FeedItem) resp));
    }

    @Override
    public final void onError(String error) {
        ContentDrawer.LOG.warn("folder load failed: %s", error);
        drawerView.showMessage(StringIds.loadFailedMessage, false);
    }
}
