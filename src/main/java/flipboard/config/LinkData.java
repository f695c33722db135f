package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * A link in a story or comment (an author, a section, a plain link): what it points at and the
 * text that refers to it.
 */
public final class LinkData extends Base {

	public FlipboardUri type;
	public FlipboardUri service;
	public FlipboardUri remoteId;
	public FlipboardUri title;
	public FlipboardUri referringText;
	public FlipboardUri imageUrl;
	public FlipboardUri sourceUrl;
	public FlipboardUri linkType;
	public boolean isPrivate;
	public FlipboardUri username;
	public FlipboardUri userId;

	/** The sections and feed the link leads to, as the item views resolve them. */
	public FlipboardUri sectionId;
	public FlipboardUri feed;
	public FlipboardUri feedUrl;
	public FlipboardUri sourceType;
	public FlipboardUri sourceSection;
	public FlipboardUri authorSection;
	public FlipboardUri author;
	public FlipboardUri extra;
	public FlipboardUri link;
	public FlipboardUri text;

}
