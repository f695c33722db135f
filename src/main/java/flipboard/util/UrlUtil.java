package flipboard.util;

import android.net.Uri;

/**
 * Helpers for URLs.
 */
public final class UrlUtil {
	/**
	 * A URL as found in a page, made absolute: trimmed, and "//host/…" given http.
	 */
	public static String parse(String url) {
		String s = url.trim();
		return s.startsWith("//") ? "http:" + s : s;
	}

	/**
	 * The host of a URL; "" when it has none.
	 */
	public static String getHost(String url) {
		String host = Uri.parse(parse(url)).getHost();
		return host != null ? host : "";
	}
}
