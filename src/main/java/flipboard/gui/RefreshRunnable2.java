package flipboard.gui;

final class RefreshRunnable2 implements Runnable {

	final TileContainer container;

	RefreshRunnable2(TileContainer t) {
		container = t;
	}

	// (from Runnable)
	public final void run() {
		// Runs refreshContent on the main thread after a NEW_TOC_ITEM event.
		container.refreshContent();
	}
}
