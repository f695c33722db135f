package flipboard.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * printf-style formatting (java.util.Formatter conversions) that never throws on a format that
 * does not fit its arguments, plus two throwable conversions: "%-e" gives the throwable and its
 * own stack frames, "%-E" the full stack trace including causes. A conversion that does not fit
 * its argument writes the argument as with %s; one without an argument is copied as written, and
 * so is a format given no arguments at all.
 */
public final class StringFormat {
	private static final Pattern SPEC = Pattern.compile("%(\\d+\\$|<)?([-#+ 0,(]*)(\\d+)?(\\.\\d+)?([tT]?[a-zA-Z%])");

	public static String format(String format, Object... args) {
		if (format == null) {
			return "null";
		}
		if (args == null) {
			args = new Object[] {null};
		} else if (args.length == 0) {
			// nothing to put in: the text is taken as written (it may hold "%" of its own, as in
			// a url)
			return format;
		}
		StringBuilder out = new StringBuilder(format.length() + 16 * args.length);
		Matcher m = SPEC.matcher(format);
		int pos = 0, next = 0, last = -1;
		while (m.find()) {
			out.append(format, pos, m.start());
			pos = m.end();
			String spec = m.group();
			String conversion = m.group(5);
			if (conversion.equals("%")) {
				out.append('%');
				continue;
			}
			if (conversion.equals("n")) {
				out.append('\n');
				continue;
			}
			// pick the argument: explicit index, previous one, or the next in order
			int index;
			String explicit = m.group(1);
			if (explicit == null) {
				index = next++;
			} else if (explicit.equals("<")) {
				index = last;
			} else {
				index = Integer.parseInt(explicit.substring(0, explicit.length() - 1)) - 1;
			}
			if (index < 0 || index >= args.length) {
				out.append(spec);
				continue;
			}
			last = index;
			Object arg = args[index];
			String flags = m.group(2);
			if (flags.indexOf('-') >= 0 && m.group(3) == null && (conversion.equals("e") || conversion.equals("E"))) {
				out.append(arg instanceof Throwable ? describe((Throwable) arg, conversion.equals("E")) : String.valueOf(arg));
				continue;
			}
			String single = explicit == null ? spec : "%" + spec.substring(1 + explicit.length());
			try {
				out.append(String.format(single, arg));
			} catch (IllegalFormatException e) {
				out.append(String.valueOf(arg));
			}
		}
		out.append(format, pos, format.length());
		return out.toString();
	}

	/**
	 * The throwable with its own stack frames, or with full = true the complete trace with causes.
	 */
	private static String describe(Throwable t, boolean full) {
		if (full) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			t.printStackTrace(pw);
			pw.flush();
			return sw.toString();
		}
		StringBuilder sb = new StringBuilder(t.toString());
		for (StackTraceElement e : t.getStackTrace()) {
			sb.append("\n\tat ").append(e);
		}
		return sb.toString();
	}

	/**
	 * Joins the keys the extractor gives for each element, separated by separator.
	 */
	public static String join(String separator, Iterable elements, KeyExtractor extractor) {
		StringBuilder sb = new StringBuilder();
		for (Iterator i = elements.iterator(); i.hasNext(); ) {
			sb.append(extractor.extractKey(i.next()));
			if (i.hasNext()) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	/**
	 * Joins the elements' string values, separated by separator.
	 */
	public static String joinStrings(String separator, Iterable elements) {
		StringBuilder sb = new StringBuilder();
		for (Iterator i = elements.iterator(); i.hasNext(); ) {
			sb.append(i.next());
			if (i.hasNext()) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}
}
