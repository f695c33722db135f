/*
 * Callback that passes the long-pressed view to the TileHandler it receives; the listener argument
 * is not kept.
 */
package flipboard.gui;

import android.view.View;

import flipboard.util.Callback;

final class TileLongClickCallback implements Callback {

	final View view;

	TileLongClickCallback(TileLongClickListener owner, View v) {
		this.view = v;
	}

	public final void accept(Object handler) {
		((TileHandler) handler).onTileLongPress(view);
	}
}
