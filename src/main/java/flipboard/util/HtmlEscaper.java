package flipboard.util;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Escaping for URLs (query values) and HTML, and the type of a file.
 */
public final class HtmlEscaper {
	/**
	 * Encodes a value for a URL query or form body (UTF-8, space as "+").
	 */
	public static String escape(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decodes a URL-encoded value.
	 */
	public static String unescape(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decodes %-escapes in a URL taken from encoded HTML ("+" stays as it is).
	 */
	public static String decodeUrl(String s) {
		return Uri.decode(s);
	}

	/**
	 * Text for HTML: &amp;, &lt;, &gt;, &quot; and &#39; escaped.
	 */
	public static String escapeHtml(Object text) {
		String s = String.valueOf(text);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Plain text for HTML: escaped, with its line breaks kept as &lt;br&gt;.
	 */
	public static String escapeText(String text) {
		return escapeHtml(text).replace("\n", "<br>");
	}

	/**
	 * Replaces the named and numeric entities of escapeHtml (and &amp;nbsp;) by their characters.
	 */
	public static String unescapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int end = c == '&' ? s.indexOf(';', i) : -1;
			if (end > i + 1 && end - i <= 10) {
				String entity = s.substring(i + 1, end);
				String value = null;
				if (entity.equals("amp")) {
					value = "&";
				} else if (entity.equals("lt")) {
					value = "<";
				} else if (entity.equals("gt")) {
					value = ">";
				} else if (entity.equals("quot")) {
					value = "\"";
				} else if (entity.equals("apos")) {
					value = "'";
				} else if (entity.equals("nbsp")) {
					value = "\u00a0";
				} else if (entity.startsWith("#")) {
					try {
						int cp = entity.startsWith("#x") || entity.startsWith("#X")
								? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
						value = new String(Character.toChars(cp));
					} catch (IllegalArgumentException e) {
						value = null;
					}
				}
				if (value != null) {
					sb.append(value);
					i = end;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The host of a URL, or null when it has none.
	 */
	public static String getDomain(String url) {
		return Uri.parse(url).getHost();
	}

	/**
	 * The MIME type of a file, from its first bytes or else from its suffix; null if unknown.
	 */
	public static String getMimeType(File file) {
		String type = null;
		try {
			InputStream in = new BufferedInputStream(new FileInputStream(file));
			try {
				type = URLConnection.guessContentTypeFromStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger2.mainLogger.warnThrowable(e);
		}
		return type != null ? type : MimeUtil.typeForSuffix(MimeUtil.getSuffix(file.getName()));
	}
}
