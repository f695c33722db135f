package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * Plain data holder for a section's header fields and its item, group and page lists.
 */
public final class SectionInfo extends Base {

	public FlipboardUri title;
	public FlipboardUri identifier;
	public FlipboardUri service;
	public FlipboardUri cover;
	public FlipboardUri icon;

	public List items;
	public List groups;
	public List pages;

	public boolean loading;

}
