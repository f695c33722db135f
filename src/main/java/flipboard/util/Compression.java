package flipboard.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compression of request bodies (zlib, as sent with "Content-Encoding: deflate"), hashing, and
 * small helpers for strings, numbers and times.
 */
public final class Compression {
	static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * zlib-compresses a request body.
	 */
	public static byte[] compress(byte[] data) {
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 64);
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	/**
	 * Same as compress: the zlib stream a "deflate" content encoding carries.
	 */
	public static byte[] deflate(byte[] data) {
		return compress(data);
	}

	/**
	 * Inflates zlib data.
	 */
	public static byte[] inflate(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4 + 64);
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("truncated zlib data");
				}
				out.write(buf, 0, n);
			}
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	/**
	 * Decodes text sent compressed: base64 of zlib-compressed UTF-8. Text that is not in that form
	 * is plain and returned as it is.
	 */
	public static String decompress(String encoded) {
		try {
			return decodeUtf8(inflate(Base64.decode(encoded, Base64.DEFAULT)));
		} catch (IllegalArgumentException e) {
			return encoded;
		} catch (DataFormatException e) {
			return encoded;
		}
	}

	public static String decodeUtf8(byte[] bytes) {
		return new String(bytes, UTF8);
	}

	/**
	 * A code point that UTF-8 may carry: at most U+10FFFF and not a surrogate.
	 */
	public static boolean isValidCodePoint(int codePoint) {
		return codePoint >= 0 && codePoint <= 0x10ffff && (codePoint < 0xd800 || codePoint > 0xdfff);
	}

	/**
	 * Hex SHA-1 of a string's UTF-8 bytes (40 characters).
	 */
	public static String hash(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF8));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * File name for a cached url: the url's hash.
	 */
	public static String hashName(String url) {
		return hash(url);
	}

	public static boolean isEmpty(Object value) {
		return value == null || value.toString().length() == 0;
	}

	public static boolean isEqual(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * True when the text holds more than white space.
	 */
	public static boolean hasContent(CharSequence text) {
		return text != null && TextUtils.getTrimmedLength(text) > 0;
	}

	/**
	 * Text for one line: trimmed, with runs of white space made single spaces.
	 */
	public static String prepare(String text) {
		return text.trim().replaceAll("\\s+", " ");
	}

	/**
	 * Shortens text to at most max characters, ending it with "…" when cut. Null gives "".
	 */
	public static String truncate(String text, int max) {
		if (text == null) {
			return "";
		}
		return text.length() <= max ? text : text.substring(0, Math.max(0, max - 1)) + "\u2026";
	}

	/**
	 * truncate for menu labels (32 characters).
	 */
	public static String truncate(String text) {
		return truncate(text, 32);
	}

	public static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		return s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.substring(1);
	}

	/**
	 * Title form of a label: each word capitalized.
	 */
	public static String encode(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		boolean start = true;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(start ? Character.toUpperCase(c) : c);
			start = Character.isWhitespace(c);
		}
		return sb.toString();
	}

	/**
	 * Plain text of a name that may carry HTML entities (&amp;amp; and the like).
	 */
	public static String decode(String s) {
		return s.indexOf('&') < 0 ? s : HtmlEscaper.unescapeHtml(s);
	}

	/**
	 * Display name for a service id: "twitter" gives "Twitter".
	 */
	public static String toDisplayName(String service) {
		return capitalize(service);
	}

	public static int clamp(int value, int max) {
		return Math.max(0, Math.min(value, max));
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}

	/**
	 * The smallest power of two at least n (1 for n <= 1).
	 */
	public static int nextPowerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	/**
	 * A byte count for people: "512 B", "1.5 KB", "20.0 MB", "1.2 GB".
	 */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		double value = bytes;
		int unit = -1;
		do {
			value /= 1024;
			unit++;
		} while (value >= 1024 && unit < units.length - 1);
		return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
	}

	/**
	 * How long ago a time was, abbreviated ("5 min. ago").
	 */
	public static CharSequence formatRelativeTime(Context context, long timeMillis) {
		return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
	}

	/**
	 * How long ago a time was ("5 minutes ago", "Yesterday").
	 */
	public static CharSequence formatTime(Context context, long timeMillis) {
		return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
	}

	/**
	 * Date and time of day in the device's format.
	 */
	public static CharSequence formatDate(Context context, long timeMillis) {
		return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
	}

	/**
	 * The web links in text that are at least minLength characters long, in order of appearance.
	 */
	public static Set<String> extractUrls(String text, int minLength) {
		Set<String> urls = new LinkedHashSet<String>();
		Matcher m = AndroidUtil.linkPattern.matcher(text);
		while (m.find()) {
			if (m.group().length() >= minLength) {
				urls.add(m.group());
			}
		}
		return urls;
	}
}
