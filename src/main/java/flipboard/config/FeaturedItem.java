package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * A top-level group of the content guide (type 3) holding its section entries.
 */
public final class FeaturedItem extends Item {

	public FlipboardUri id;
	public FlipboardUri description;
	public FlipboardUri icon;
	public boolean isFavicon;
	public FlipboardUri groupId;
	public int minVersion;
	public boolean showInline;
	public List sections;
	public FlipboardUri language;

	@Override
	public final int getType() {
		return 3;
	}

	/**
	 * The entries set locally, else the sections read from the guide.
	 */
	@Override
	public final List getChildren() {
		return children != null ? children : sections;
	}

}
