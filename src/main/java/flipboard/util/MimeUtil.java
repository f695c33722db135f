package flipboard.util;

import java.io.File;

/**
 * Content types from file suffixes and file contents.
 */
public final class MimeUtil {
	private static final String[] TYPES = {
		"jpg", "image/jpeg",
		"jpeg", "image/jpeg",
		"png", "image/png",
		"gif", "image/gif",
		"webp", "image/webp",
		"bmp", "image/bmp",
		"svg", "image/svg+xml",
		"html", "text/html",
		"htm", "text/html",
		"css", "text/css",
		"js", "application/javascript",
		"json", "application/json",
		"xml", "text/xml",
		"txt", "text/plain",
		"mp4", "video/mp4",
		"mp3", "audio/mpeg",
	};

	/**
	 * The lower-case suffix of a url's or file name's last path segment ("jpg"), or null.
	 */
	public static String getSuffix(String url) {
		int end = url.length();
		int q = url.indexOf('?');
		if (q >= 0) {
			end = q;
		}
		int h = url.indexOf('#');
		if (h >= 0 && h < end) {
			end = h;
		}
		String path = url.substring(0, end);
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		if (dot <= slash + 1 || dot == path.length() - 1) {
			return null;
		}
		return path.substring(dot + 1).toLowerCase();
	}

	public static String typeForSuffix(String suffix) {
		if (suffix != null) {
			for (int i = 0; i < TYPES.length; i += 2) {
				if (TYPES[i].equals(suffix)) {
					return TYPES[i + 1];
				}
			}
		}
		return null;
	}

	/**
	 * The content type of a downloaded file: from its first bytes, else from the url's suffix;
	 * null if neither tells.
	 */
	public static String guessContentType(File file, String suffix) {
		String type = null;
		if (file != null && file.exists()) {
			type = HtmlEscaper.getMimeType(file);
		}
		return type != null ? type : typeForSuffix(suffix);
	}
}
