/*
 * Widens the remove button's hit rectangle by the padding on every side and installs it as the
 * container's touch delegate, so a 40x40 rectangle with padding 10 becomes 60x60.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;

final class TouchDelegateRunnable implements Runnable {

	final TileContainer container;
	final int padding;

	TouchDelegateRunnable(TileContainer t, int p) {
		container = t;
		padding = p;
	}

	// (from Runnable)
	public final void run() {
		Rect r = new Rect();
		container.removeButton.getHitRect(r);
		r.right += padding;
		r.left -= padding;
		r.top -= padding;
		r.bottom += padding;
		TouchDelegate td = new TouchDelegate(r, container.removeButton);
		container.setTouchDelegate(td);
	}
}
