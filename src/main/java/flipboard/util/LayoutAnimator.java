package flipboard.util;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Moves a view's layout bounds from where they are to a target rect over a duration, one frame at
 * a time, and runs an optional runnable when it arrives. The parent is invalidated over the old
 * and new bounds grown by the outsets (for parts drawn outside the view, such as a remove button).
 */
final class LayoutAnimator implements Runnable {
	private static final Interpolator interpolator = new DecelerateInterpolator();

	final View view;
	final Rect from;
	final Rect to;
	final Rect outsets;
	final int duration;
	final Runnable onEnd;
	final long startTime;
	boolean cancelled;

	LayoutAnimator(View view, Rect to, int duration, Rect outsets, Runnable onEnd) {
		this.view = view;
		this.from = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		this.to = new Rect(to);
		this.duration = duration;
		this.outsets = outsets;
		this.onEnd = onEnd;
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public final void run() {
		if (cancelled) {
			return;
		}
		float t = duration <= 0 ? 1f : Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
		float f = interpolator.getInterpolation(t);
		Rect old = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		view.layout(step(from.left, to.left, f), step(from.top, to.top, f), step(from.right, to.right, f), step(from.bottom, to.bottom, f));
		if (view.getParent() instanceof View) {
			old.union(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			if (outsets != null) {
				old.left -= outsets.left;
				old.top -= outsets.top;
				old.right += outsets.right;
				old.bottom += outsets.bottom;
			}
			((View) view.getParent()).invalidate(old.left, old.top, old.right, old.bottom);
		}
		if (t < 1f) {
			view.postDelayed(this, 16);
		} else {
			AndroidUtil.animations.remove(view);
			if (onEnd != null) {
				onEnd.run();
			}
		}
	}

	private static int step(int a, int b, float f) {
		return Math.round(a + (b - a) * f);
	}
}
