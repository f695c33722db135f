package flipboard.util;

/**
 * Levels of Logger2 output, lowest first. A logger writes messages whose level is at or above its
 * own; CUSTOM loggers (made by Logger2.getLogger) let every level through once enabled.
 */
public enum LogLevel {
	CUSTOM,
	DEBUG,
	INFO,
	WARN,
	ERROR
}
