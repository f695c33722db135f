package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * Base for list entries. The types are told apart by getType (TextItem 1, Post 5, PostList 6).
 */
public abstract class Item extends Base {

	public FlipboardUri itemTitle;
	public FlipboardUri itemSubtitle;
	public FlipboardUri itemText;
	public boolean hidden;

	/**
	 * Transient caches, not serialized. PostList fills cachedChildren on first access.
	 */
	public transient List cachedChildren;
	public transient boolean childrenLoaded;

	public abstract int getType();

	public String getTitle() {
		return itemTitle == null ? null : itemTitle.toString();
	}

	public String getSubtitle() {
		return itemSubtitle == null ? null : itemSubtitle.toString();
	}

	public String getText() {
		return itemText == null ? null : itemText.toString();
	}

	public boolean isEmpty() {
		return false;
	}

	/**
	 * Derived from getChildren, so subclasses that override one should keep the other consistent.
	 */
	public boolean hasChildren() {
		return getChildren() != null;
	}

	public String getUrl() {
		return null;
	}

	public FlipboardUri getImage() {
		return null;
	}

	public List getChildren() {
		return null;
	}

	public int getCount() {
		return 0;
	}

}
