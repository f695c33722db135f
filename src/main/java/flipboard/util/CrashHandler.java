package flipboard.util;

import flipboard.analytics.UsageTracker;

/**
 * Catches and logs uncaught exceptions.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		Logger2.mainLogger.error("%-E", e);
		UsageTracker.instance.logThreadException(t, e);

		// wait a moment before forwarding to the default handler
		try {
			// Gives the log and the usage report a second before the default handler runs. An
			// interrupt only cuts the pause short; forwarding still happens.
			Thread.sleep(1000);
		} catch (InterruptedException ee) {}

		Logger2.defaultHandler.uncaughtException(t, e);
	}
}
