/*
 * Main-thread update of the current page's busy state, where the value must be a Boolean. The
 * current image is refreshed only when no next page is waiting.
 */
package flipboard.gui;

final class ProgressRunnable implements Runnable {

	final TileContainer container;
	final Object value;

	ProgressRunnable(TileContainer t, Object o) {
		container = t;
		value = o;
	}

	// (from Runnable)
	public final void run() {
		container.currentPage.imageView.setBusy((Boolean) value);
		if (container.nextPage == null) {
			container.currentPage.updateImage();
		}
	}
}
