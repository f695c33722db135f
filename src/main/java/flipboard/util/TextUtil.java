package flipboard.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for shared text.
 */
public final class TextUtil {
	/**
	 * The web links in text of at least minLength characters, in order.
	 */
	public static List<String> split(String text, int minLength) {
		return new ArrayList<String>(Compression.extractUrls(text, minLength));
	}

	/**
	 * Display title of a service id ("twitter" gives "Twitter"); "" for none.
	 */
	public static String serviceTitle(String service) {
		return service == null ? "" : Compression.toDisplayName(service);
	}
}
