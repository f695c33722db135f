package flipboard.util;

import android.util.Log;

import flipboard.analytics.UsageTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Named logger with uniform string formatting of parameters.
 * Output can be enabled or disabled per logger.
 */
public final class Logger2 {
	/**
	 * Main app logger.
	 */
	static public final Logger2 mainLogger = new Logger2("main", LogLevel.DEBUG, true);

	/**
	 * Map of loggers.
	 */
	static final Map loggers = new HashMap();

	/**
	 * Default uncaught exception handler, for forwarding to after logging
	 * uncaught exceptions.
	 */
	static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	static {
		// Runs when the class loads. defaultHandler is initialised above this block, so it still
		// holds the previous handler, which CrashHandler forwards to.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}

	/**
	 * Find or create a logger by name.
	 */
	static public synchronized Logger2 getLogger(String name) {
		Logger2 logger = (Logger2) loggers.get(name);
		if (logger == null) {
			// Loggers made here start disabled and log nothing until setEnabled(true).
			loggers.put(name, logger = new Logger2(name, LogLevel.CUSTOM, false));
		}
		return logger;
	}

	/**
	 * Get all logger names in alphabetical order.
	 */
	static public synchronized Collection getLoggerNames() {
		ArrayList names = new ArrayList(loggers.keySet());
		// Sorts a new list in natural String order, which is case-sensitive. Names added later do
		// not appear in it.
		Collections.sort(names);
		return names;
	}

	final String name;
	final LogLevel level;
	boolean enabled;

	private Logger2(String name, LogLevel level, boolean enabled) {
		this.name = name;
		this.level = level;
		this.enabled = enabled;
	}

	/**
	 * Returns whether logging is enabled on this logger.
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enable or disable all logging calls on this logger.
	 */
	public final Logger2 setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			// This goes straight to writeLog, skipping the level and enabled checks, so switching
			// a logger off still writes the "off" line.
			writeLog(LogLevel.DEBUG, StringFormat.format("%s: logging %s", name, enabled ? "on" : "off"));
		}
		return this;
	}

	private synchronized void log(LogLevel level, String format, Object... params) {
		// A message below this logger's level (by enum ordinal) or on a disabled logger is dropped
		// before any formatting.
		if (level.ordinal() >= this.level.ordinal() && enabled) {
			String message = StringFormat.format(format, params);
			if (name.equals("main")) {
				message = StringFormat.format("[%s:%d] %s", level, level.ordinal(), message);
			} else {
				message = StringFormat.format("%s: [%s:%d] %s", name, level, level.ordinal(), message);
			}

			writeLog(level, message);
		}
	}

	/**
	 * Writes the message in slices of at most 2048 characters.
	 */
	private static void writeLog(LogLevel level, String message) {
		final int maxLogLength = 2048;
		// Output goes out in slices of at most 2048 characters. A 5000-character message becomes
		// slices of 2048, 2048 and 904. An empty message writes nothing, and a level outside the
		// four cases below writes nothing.
		for (int i = 0, len = message.length(); i < len; ) {
			int sliceLen = Math.min(len - i, maxLogLength);
			String slice = message.substring(i, i + sliceLen);
			switch (level) {
				case DEBUG:
					Log.d("flip", slice);
					break;
				case INFO:
					Log.i("flip", slice);
					break;
				case WARN:
					Log.w("flip", slice);
					break;
				case ERROR:
					Log.e("flip", slice);
					break;
			}
			i += sliceLen;
		}
	}

	public final void debug(String format, Object... params) {
		log(LogLevel.DEBUG, format, params);
	}

	/**
	 * If enabled, logs message and parameters as information.
	 */
	public final void log(String format, Object... params) {
		log(LogLevel.INFO, format, params);
	}

	public final void warn(String format, Object... params) {
		log(LogLevel.WARN, format, params);
	}

	/**
	 * If enabled, logs message and parameters.
	 */
	public final void error(String format, Object... params) {
		log(LogLevel.ERROR, format, params);
	}

	/**
	 * If enabled, logs warning with supplied throwable's message and
	 * stack trace.
	 */
	public final void warnThrowable(Throwable t) {
		log(LogLevel.WARN, "%-e", t);
	}

	/**
	 * If enabled, reports an error with full stack trace.
	 */
	public final void reportError(Throwable t) {
		log(LogLevel.ERROR, "%-E", t);
		// The exception goes to the tracker only when the logger is enabled and a tracker instance
		// exists.
		if (enabled && UsageTracker.instance != null) {
			UsageTracker.instance.logException(t);
		}
	}
}
