package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;
import java.util.Map;

/**
 * An entry of a service folder (type 8): a feed that opens as a section, or a folder whose page
 * is fetched with its page key.
 */
public final class FolderItem extends Item {

	public FlipboardUri type;
	public FlipboardUri description;
	public FlipboardUri icon;
	public boolean isFavicon;
	public FlipboardUri id;
	public boolean isPrivate;
	public FlipboardUri service;
	public FlipboardUri sectionTitle;
	public FlipboardUri remoteId;
	public FlipboardUri imageUrl;
	public FlipboardUri pageKey;
	public boolean showInline;
	public FlipboardUri unreadRemoteId;
	public int unreadCount;
	public FlipboardUri categoryid;
	public List items;
	public boolean verified;

	public FlipboardUri name;
	public FlipboardUri sourceUrl;
	public int style;
	public Map extras;

	@Override
	public final int getType() {
		return 8;
	}

}
