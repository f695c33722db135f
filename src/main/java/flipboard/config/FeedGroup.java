package flipboard.config;

import flipboard.analytics.DownloadRequest;
import flipboard.json.FlipboardUri;

/**
 * The tile group of a content guide entry: its image, size, layout and the section it shows.
 */
public class FeedGroup extends Base {

	public FlipboardUri imageUrl;
	public int width;
	public int height;
	public int perRow;
	public FeaturedItem section;

	public FlipboardUri url;
	public FlipboardUri title;
	public FlipboardUri description;
	public int layout;
	/** The guide entry this group belongs to. */
	public transient GuideSectionItem owner;
	/** The cached download of the group's image, once resolved. */
	public transient DownloadRequest download;

	public boolean isPinned() {
		return false;
	}

	/**
	 * True for a group that holds two entries side by side.
	 */
	public boolean isPair() {
		return false;
	}

}
