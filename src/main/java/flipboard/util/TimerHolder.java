/*
 * Keeps one process-wide Timer in a static field, replaced by setTimer.
 */
package flipboard.util;

import java.util.Timer;

/**
 * Holds a shared timer.
 */
public abstract class TimerHolder {
	private static Timer timer;

	public static void setTimer(Timer timer) {
		TimerHolder.timer = timer;
	}
}
