package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * Base for list entries. The types are told apart by getType (TextItem 1, Account 2, FeaturedItem 3,
 * GuideSectionItem 4, Post 5, PostList 6, FullItem 7, FolderItem 8, search ResultGroup 9).
 */
public abstract class Item extends Base {

	public FlipboardUri title;
	public FlipboardUri subtitle;
	public FlipboardUri itemText;
	public boolean hidden;
	/** Set when the item is dropped in an editable list, cleared when it is removed. */
	public transient boolean highlighted;
	/** Sub-items shown on the item's own page, or null for a leaf. */
	public List children;

	/**
	 * Transient caches, not serialized. PostList fills cachedChildren on first access.
	 */
	public transient List cachedChildren;
	public transient boolean childrenLoaded;

	public abstract int getType();

	public String getTitle() {
		return title == null ? null : title.toString();
	}

	public String getSubtitle() {
		return subtitle == null ? null : subtitle.toString();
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
		return children;
	}

	public int getCount() {
		return 0;
	}

}
