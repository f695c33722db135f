package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * One comment, share or like on an item, with its author.
 */
public final class Commentary extends Base {

	public FlipboardUri type;
	public FlipboardUri service;
	public FlipboardUri authorUsername;
	public FlipboardUri authorDisplayName;
	public FlipboardUri authorUrl;
	public FlipboardUri userId;
	public FlipboardUri text;
	public FlipboardUri authorImageUrl;
	public long dateCreated;
	public List sectionLinks;

}
