/*
 * Starts a tile flip on the main thread. It clears the old page's busy state, makes the new page
 * current and empties the next slot, then hands both pages to the grid's flip animation with
 * FlipDoneRunnable as the completion step.
 */
package flipboard.gui;

import flipboard.gui.flipper.FlippableView;

final class FlipRunnable implements Runnable {

	final TileContainer container;
	final FeedCardView oldPage;
	final FeedCardView newPage;

	FlipRunnable(TileContainer t, FeedCardView oldPage, FeedCardView newPage) {
		container = t;
		this.oldPage = oldPage;
		this.newPage = newPage;
	}

	// (from Runnable)
	public final void run() {
		if (oldPage != null) {
			oldPage.imageView.setBusy(false);
		}
		container.currentPage = newPage;
		container.nextPage = null;
		TOCPage tocPage = container.getTocPage();
		container.getGridView().animateFlip(oldPage, newPage,
			(FlippableView) tocPage.getParent(), new FlipDoneRunnable(this));
	}
}
