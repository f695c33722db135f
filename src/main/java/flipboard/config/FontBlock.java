package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.Map;

/**
 * A muted author: who it is and on which service. Members the server sends that this class
 * doesn't name are kept in extraFields.
 */
public final class FontBlock extends ServiceTarget {

	public FlipboardUri authorId;
	public FlipboardUri authorName;
	public FlipboardUri serviceName;
	public FlipboardUri authorDisplayName;
	public Map extraFields;
	/** Shown in the mute list; not sent. */
	public transient FlipboardUri avatarUrl;

	/**
	 * The same author: same service, and the same id or, lacking ids, the same name.
	 */
	final boolean isSameAuthor(FontBlock other) {
		if (!same(serviceName, other.serviceName))
			return false;
		if (authorId != null && other.authorId != null)
			return authorId.equals(other.authorId);
		return same(authorName, other.authorName);
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

}
