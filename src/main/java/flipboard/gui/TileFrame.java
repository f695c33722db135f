/*
 * Count tile that shrinks to 0.9 scale while editing and returns to full size in any other state,
 * animated over 350 ms or instantly. setScale stores the scale and invalidates the tile, and
 * onDraw then applies the scale about the tile's center.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flipboard.util.Scalable;
import flipboard.util.ScaleAnimator;

/**
 * Non-editable tile showing a count; scales with the edit state
 */
public final class TileFrame extends FrameLayout implements EditableItem, Scalable {

	DragState state = DragState.normal;
	private float scale = 1.0f;
	TileModel model;
	private DrawerCountView content;

	public TileFrame(Context context, TileModel m) {
		super(context);
		model = m;
		content = new DrawerCountView(this, context);
		addView(content);
		setWillNotDraw(false);
	}

	public final float getScale() {
		return scale;
	}

	public final void setScale(float scale) {
		this.scale = scale;
		this.invalidate();
	}

	public final void setDragState(DragState state, boolean animate) {
		// Setting the state it already has starts no new animation.
		if (this.state != state) {
			this.state = state;
			int duration = animate ? 350 : 0;
			switch (state) {
			case editing:
				new ScaleAnimator(this, 0.9f, duration);
				break;
			default:
				new ScaleAnimator(this, 1.0f, duration);
				break;
			}
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (scale != 1.0f) {
			canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
		}
		super.onDraw(canvas);
	}

	/**
	 * Moves the tile to the given cell of its grid.
	 */
	public final void setPosition(int position) {
		ViewGroup grid = (ViewGroup) getParent();
		// The tile is re-added at the target index, capped at the child count after its removal;
		// position 9 with 5 children left appends it at index 5.
		if (grid != null && grid.indexOfChild(this) != position) {
			grid.removeView(this);
			grid.addView(this, Math.min(position, grid.getChildCount()));
		}
	}

	public final void setCount(int count) {
		content.setCount(count);
	}

	// (from EditableItem)
	public final View getEditView(boolean clickable) {
		return null; // not used
	}

	// (from EditableItem)
	public final boolean isEditable() {
		return false;
	}
}
