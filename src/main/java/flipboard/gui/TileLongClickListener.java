package flipboard.gui;

import android.view.View;

import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;

/**
 * When you long-click on a tile, delegate to the TileHandler for processing
 */
final class TileLongClickListener implements View.OnLongClickListener {

	// (from View.OnLongClickListener)
	public final boolean onLongClick(final View v) {
		if (!MainApp.instance.isTouchDragging()) {
			AndroidUtil.forEachAncestor(v, TileHandler.class,
				new TileLongClickCallback(this, v));
		}
		// Always consumes the long press, even when nothing is dispatched.
		return true;
	}
}
