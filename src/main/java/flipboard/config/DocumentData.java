package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.Map;

/**
 * The stored definition of a section: where its items come from, how it is titled and shown, and
 * how it ranks in the content guide. Members the server sends that this class doesn't name are
 * kept in customs.
 */
public final class DocumentData extends Base {

	public FlipboardUri type;
	public FlipboardUri brick;
	public FlipboardUri campaignTarget;
	public FlipboardUri category;
	public FlipboardUri categoryList;
	public FlipboardUri categoryTitle;
	public String description;
	public FlipboardUri icon;
	public String imageUrl;
	public FlipboardUri keywords;
	public String remoteId;
	public FlipboardUri sectionTitle;
	public String service;
	public String title;
	public FlipboardUri titleSuffix;
	public String unreadRemoteId;
	public FlipboardUri version;
	public boolean isPrivate;
	public boolean canFavorite;
	public boolean feedFetchingDisabled;
	public boolean isFavicon;
	public boolean verified;
	public double categoryListWeight;
	public double categoryWeight;
	public double weight;
	public int count;
	public int unreadCount;
	public long time;
	public Map customs;

	/** Local description of the section, kept with it in the database. */
	public String name;
	public String userName;
	public String sourceUrl;
	public int style;

}
