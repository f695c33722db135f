package flipboard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import flipboard.service.MainApp;

/**
 * Tracks relative movement and velocity of a touch gesture to detect flings.
 */
public final class GestureTracker {
	public boolean cancelled;
	public boolean flung;

	final Context context;
	final boolean horizontal, flingEnabled;
	final long downTime;
	float startX, startY;
	float deltaX, deltaY;

	private static int touchSlop, minSwipeDistance;
	private static float density;

	/**
	 * Start tracking the motion of an element.
	 */
	public GestureTracker(MotionEvent ev, boolean horizontal, boolean flingEnabled) {
		this.horizontal = horizontal;
		this.flingEnabled = flingEnabled;
		downTime = ev.getEventTime();

		context = MainApp.instance.getContext();
		startX = ev.getRawX();
		startY = ev.getRawY();

		MainApp.instance.setGestureTracker(this);

		// find pixel density and touch slop on first call
		if (minSwipeDistance == 0) {
			ViewConfiguration config = ViewConfiguration.get(context);
			// A swipe needs three times the touch slop; a slop of 8 px gives 24 px. The static
			// values are set once, and a zero minSwipeDistance means not yet computed.
			minSwipeDistance = (touchSlop = config.getScaledTouchSlop()) * 3;
			density = context.getResources().getDisplayMetrics().density;
		}
	}

	/**
	 * Returns true if the gesture exceeds the platform's touch slop.
	 */
	public final boolean exceedsTouchSlop() {
		// Uses the sum of absolute deltas, not the straight-line distance.
		return Math.abs(deltaX) + Math.abs(deltaY) > touchSlop;
	}

	/**
	 * Update deltas and velocity from a MOVE motion event.
	 * Returns true if the element was flung.
	 */
	public final boolean onMotionEvent(MotionEvent ev) {
		if (cancelled) {
			return false;
		}

		float oldX = startX, oldY = startY;
		// Only single-pointer, horizontal trackers advance. Returning here leaves startX and
		// startY unchanged.
		if (!horizontal || ev.getPointerCount() > 1) {
			return false;
		}

		// relative movement since the last update
		startX = ev.getRawX();
		startY = ev.getRawY();

		deltaY += startY - oldY;
		// Vertical drift of a full swipe distance cancels tracking for good.
		if (Math.abs(deltaY) >= minSwipeDistance) {
			cancelled = true;
			return false;
		}

		deltaX += startX - oldX;

		// horizontal velocity per second
		long dt = ev.getEventTime() - downTime;
		// Leftward movement makes deltaX negative, so it never passes this check.
		if (deltaX < minSwipeDistance) {
			return false;
		}

		// Speed in density-scaled pixels per second, using dt in milliseconds since the down
		// event. With deltaX 100, density 2 and dt 250 the result is 800, which counts as a fling.
		// A dt of 0 divides to infinity and saturates the int.
		int velocity = (int) (Math.abs((float) (int) (density * deltaX + 0.5) / dt) * 1000.0f);
		if (flingEnabled && velocity >= 400) {
			flung = true;
			return true;
		}

		// After 500 ms without reaching fling speed, tracking stops.
		if (dt >= 500) {
			// too slow to be a fling
			cancelled = true;
		}

		return false;
	}
}
