/*
 * Delayed retry that asks the container to try its pending page flip again.
 */
package flipboard.gui;

final class PendingFlipRunnable implements Runnable {

	final TileContainer container;

	PendingFlipRunnable(TileContainer c) {
		container = c;
	}

	// (from Runnable)
	public final void run() {
		container.flipPage();
	}
}
