/*
 * Runs on the main thread with a fetched folder page, or null when the fetch failed, and updates
 * the adapter, the drawer's source and its status views.
 */
package flipboard.gui;

import android.view.View;

import flipboard.config.FeedItem;
import flipboard.config.Post;

/**
 * Adds a fetched folder page to a drawer list and remembers where the next page starts.
 */
final class PageLoadedRunnable implements Runnable {
    final ContentDrawerView drawer;
    final ContentDrawerAdapter adapter;
    final Post post;
    final FeedItem page;

    PageLoadedRunnable(ContentDrawerView drawer, ContentDrawerAdapter adapter, Post post, FeedItem page) {
        this.drawer = drawer;
        this.adapter = adapter;
        this.post = post;
        this.page = page;
    }

    @Override
    public final void run() {
        if (page != null && page.items != null) {
            adapter.addItems(page.items);
        } else {
            adapter.loading = false;
            adapter.notifyDataSetChanged();
        }
        // A null page leaves the drawer's source and next-page token as they were.
        if (page != null) {
            drawer.setSource(post, page.pageToken);
        }
        if (drawer.statusText != null) {
            drawer.statusText.setVisibility(View.GONE);
        }
        if (drawer.footerView != null) {
            drawer.footerView.setVisibility(View.GONE);
        }
    }
}
