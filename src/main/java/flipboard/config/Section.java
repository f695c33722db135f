package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * Plain data holder for a section's header fields and its item, group and page lists; as a
 * service setting it also carries the setting's type, key, values and their titles.
 */
public final class Section extends Base {

	public FlipboardUri title;
	public FlipboardUri identifier;
	public FlipboardUri service;
	public FlipboardUri cover;
	public FlipboardUri icon;

	public List items;
	public List groups;
	public List pages;

	public boolean loading;

	// Members as the server sends them.
	public FlipboardUri type;
	public FlipboardUri entry;
	public List valueTitles;
	public List idioms;
	public List values;
	public FlipboardUri pastTenseShareAlertTitle;
	public FlipboardUri tocSignInText;
	public boolean hideSharedByPrefix;

}
