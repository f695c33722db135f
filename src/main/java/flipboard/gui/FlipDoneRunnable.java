/*
 * Final step of a tile flip: it shows the new page and removes the old page from the container, if
 * there was one.
 */
package flipboard.gui;

import android.view.View;

final class FlipDoneRunnable implements Runnable {

	final FlipRunnable parent;

	FlipDoneRunnable(FlipRunnable p) {
		parent = p;
	}

	// (from Runnable)
	public final void run() {
		parent.newPage.setVisibility(View.VISIBLE);
		if (parent.oldPage != null) {
			parent.container.removeView(parent.oldPage);
		}
	}
}
