/*
 * Main-thread task that makes the container re-resolve its content source and refresh its pages.
 */
package flipboard.gui;

final class TileRefreshRunnable implements Runnable {

	final TileContainer container;

	TileRefreshRunnable(TileContainer t) {
		container = t;
	}

	// (from Runnable)
	public final void run() {
		container.refreshContent();
	}
}
