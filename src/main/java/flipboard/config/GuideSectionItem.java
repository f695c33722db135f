package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * A section entry of the content guide (type 4): the section it opens, how it is titled and its
 * tile image and group.
 */
public final class GuideSectionItem extends Item {

	public FlipboardUri description;
	public FlipboardUri icon;
	public boolean isFavicon;
	public FlipboardUri remoteId;
	public FlipboardUri keywords;
	public ImageBlock image;
	public DocumentData brick;

	/** The tile group the entry is shown in. */
	public FeedGroup group;
	/** Image of a local section listed in the guide. */
	public FlipboardUri sectionImage;
	public FlipboardUri sourceUrl;
	public FlipboardUri userName;
	public int style;

	@Override
	public final int getType() {
		return 4;
	}

}
