/*
 * Shows a ready next page at once, without a flip, in place of the current page.
 */
package flipboard.gui;

import android.view.View;

final class SwapViewRunnable implements Runnable {

	final TileContainer container;
	final FeedCardView	page;

	SwapViewRunnable(TileContainer t, FeedCardView v) {
		container = t;
		page = v;
	}

	// (from Runnable)
	public final void run() {
		// This acts only if the page is still the pending one; if a newer page was added in the
		// meantime, nothing happens.
		if (container.nextPage == page) {
			container.nextPage.setVisibility(View.VISIBLE);

			if (container.currentPage != null) {
				container.removeView(container.currentPage);
			}
			container.currentPage = container.nextPage;
			container.nextPage = null;
		}
	}
}
