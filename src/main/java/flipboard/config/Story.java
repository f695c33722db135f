/*
 * Models one feed story: its display values, media, links, counters and its read, like and share
 * state, most of them public fields filled elsewhere. Display getters resolve a value through
 * fallback chains, for example getTitle, getCaption and getLabel, and some of them step into the
 * first image story or the album items. Read state flows through setRead, which updates this story
 * and its image stories and then notifies registered Listeners. setReadRemote and setFollowed also
 * change the transient ResponseItem state and send the change through MainApp's base manager. The
 * listener list is created lazily and guarded by its own lock, and callbacks always run on a copy
 * taken outside it.
 */
package flipboard.config;

import flipboard.json.FlipboardUri;
import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.Compression;
import flipboard.util.HtmlEscaper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Story extends Base implements Cloneable {

	public FlipboardUri account;
	public FlipboardUri author;
	public FlipboardUri authorAvatar;
	public FlipboardUri authorImage;
	public FlipboardUri authorPhoto;
	public FlipboardUri authorText;
	public FlipboardUri authorBio;
	public FlipboardUri badge;
	public FlipboardUri bodyText;
	public FlipboardUri byline;
	public FlipboardUri captionAlt;
	public FlipboardUri captionText;
	public FlipboardUri content;
	public FlipboardUri contentUrl;
	public FlipboardUri copyrightText;
	public FlipboardUri description;
	public FlipboardUri dateline;
	public FlipboardUri dateText;
	public FlipboardUri fallbackImage;
	public FlipboardUri fallbackLabel;
	public FlipboardUri fallbackText;
	public FlipboardUri fullTitle;
	public FlipboardUri iconUrl;
	public FlipboardUri imageCaption;
	public FlipboardUri label;
	public FlipboardUri largeImage;
	public FlipboardUri linkAuthor;
	public FlipboardUri linkAuthorSlug;
	public FlipboardUri linkAuthorUrl;
	public FlipboardUri linkTitle;
	public FlipboardUri linkUrl;
	public FlipboardUri mediaUrl;
	public FlipboardUri preview;
	public FlipboardUri publisher;
	public FlipboardUri rawText;
	public FlipboardUri shareUrl;
	public FlipboardUri shortTitle;
	public FlipboardUri smallImage;
	public FlipboardUri source;
	public FlipboardUri sourceUrl;
	public FlipboardUri summaryText;
	public FlipboardUri titleText;
	public FlipboardUri bodyHtml;
	public FlipboardUri footerHtml;
	public FlipboardUri subtitleText;
	public FlipboardUri thumb;
	public FlipboardUri permalink;
	public FlipboardUri type;
	public FlipboardUri url;
	public FlipboardUri kicker;
	public FlipboardUri subline;
	public FlipboardUri cover;
	public FlipboardUri videoUrl;
	public FlipboardUri credit;

	public int completedCount;
	public int totalCount;
	public int pageIndex;
	public int pageCount;
	public int depth;
	public int level;
	public int position;
	public int width;
	public int height;
	public int rank;

	public long createdAt;
	public long updatedAt;
	public long timestamp;

	public boolean animated = true;
	public boolean editable;
	public boolean enabled = true;
	public boolean expanded;
	public boolean flagged;
	public boolean hidden;
	public boolean itemsVisible = true;
	public boolean liked;
	public boolean loadEnabled = true;
	public boolean locked;
	public boolean previewEnabled = true;
	public boolean read;
	public boolean reposted;
	public boolean selected;
	public boolean shareable;
	public boolean synced;
	public boolean dirty;
	public boolean saving;
	public boolean pending;
	public boolean pendingSync;
	public boolean archived;

	public List albumItems;
	public List images;
	public List<LinkData> links;
	public List subStories;
	public List related;
	public List tags;

	public Album album;
	public JsonObject data;
	public Story parentStory;
	public AccountData accountData;
	public AuthorInfo authorInfo;
	public Stats stats;
	public StatsBlock statsBlock;

	/**
	 * Transient, so it is not serialized: a restored story has no state, and isReadyAt returns
	 * true.
	 */
	public transient ResponseItem state;
	public transient long stateTime;

	public final String getTitle() {
		// A video story with a videoUrl returns that URL as its title, which getImage also falls
		// back to when imageURL is null.
		if (type != null && type.equals("video") && videoUrl != null)
			return videoUrl.toString();

		// Returns the first non-null title among the album items, recursing through their own
		// getTitle, and each element must be a Story or the cast throws. If none has a title, the
		// chain below runs.
		if (type != null && type.equals("album") && albumItems != null && albumItems.size() > 0) {
			for (Iterator i = albumItems.iterator(); i.hasNext(); ) {
				String title = ((Story)i.next()).getTitle();
				if (title != null)
					return title;
			}
		}

		// The first non-null value wins: with titleText null and fullTitle "A", the result is "A"
		// even if shortTitle is set.
		return titleText != null ? titleText.toString() :
			fullTitle != null ? fullTitle.toString() :
			authorText != null ? authorText.toString() :
			subtitleText != null ? subtitleText.toString() :
			shortTitle != null ? shortTitle.toString() :
			fallbackText != null ? fallbackText.toString() :
			null;
	}

	public final String getSubtitle() {
		// Uses a different order from getTitle: authorText comes first, and shortTitle and
		// fallbackText are never consulted.
		return authorText != null ? authorText.toString() :
			subtitleText != null ? subtitleText.toString() :
			titleText != null ? titleText.toString() :
			fullTitle != null ? fullTitle.toString() :
			null;
	}

	/**
	 * Width picks the chain. At 900 it tries getSubtitle, then the title chain, then shortTitle or
	 * fallbackText. At 500 it starts at the title chain. At 400 or less it goes straight to
	 * shortTitle or fallbackText.
	 */
	public final String getCaption(int width) {
		String value = null;

		if (width >= 800)
			value = getSubtitle();

		if (width > 400 && value == null)
			value = titleText != null ? titleText.toString() :
				fullTitle != null ? fullTitle.toString() :
				authorText != null ? authorText.toString() :
				subtitleText != null ? subtitleText.toString() :
				null;

		return value == null ? (shortTitle != null ? shortTitle.toString() :
			fallbackText != null ? fallbackText.toString() :
			null) : value;
	}

	public final String getSource() {
		String value = null;
		if (source != null) {
			value = source.toString();
		} else if (sourceUrl != null) {
			value = HtmlEscaper.getDomain(sourceUrl.toString());
			if (value != null && value.startsWith("www."))
				value = value.substring(4);
		}

		return value;
	}

	public final boolean isReposted() {
		// completedCount 3 with totalCount 2 counts as reposted, while equal counts do not.
		return completedCount > totalCount;
	}

	public final boolean isComplete() {
		// Zero of zero is not complete, but 2 of 2 is.
		return completedCount > 0 && completedCount == totalCount;
	}

	public final boolean isRead() {
		return read;
	}

	public final boolean showsItem(Post item) {
		// A hidden item is never shown, and a visible one follows this story's itemsVisible. A
		// null item throws.
		return !item.visible ? false : itemsVisible;
	}

	public final boolean isPreviewable(Post item) {
		// Needs a linkable item with at least one thumbnail, and only then does previewEnabled
		// decide.
		return item.linkable && (
			item.thumbUrl != null ||
			item.thumbImage != null
		) ? previewEnabled : false;
	}

	/**
	 * The story's own album wins; otherwise the first image story that has an album lends it.
	 */
	public final Album getAlbum() {
		if (album != null)
			return album;

		if (images != null) {
			for (Iterator i = images.iterator(); i.hasNext(); ) {
				Story image = (Story)i.next();
				if (image.album != null)
					return image.album;
			}
		}

		return null;
	}

	public final List getImages() {
		// A single image returns null, as does an empty list; only two or more images are
		// returned.
		return images != null && images.size() > 1 ? images : null;
	}

	public final FlipboardUri getImageUrl() {
		// An empty largeImage counts as missing, so smallImage is returned, which may itself be
		// null or empty.
		return largeImage != null && largeImage.length() > 0 ? largeImage : smallImage;
	}

	public final LinkData getAuthorLink(Post item) {
		// Returns null when the item hides the author; otherwise the first link whose type is
		// "author".
		if (!item.showAuthor || links == null)
			return null;

		for (Iterator i = links.iterator(); i.hasNext(); ) {
			LinkData data = (LinkData)i.next();
			if (data.type != null && data.type.equals("author"))
				return data;
		}

		return null;
	}

	/**
	 * Runs the same scan as getAuthorLink, for type "link" and without the item check.
	 */
	public final LinkData getLinkAuthor() {
		if (links != null) {
			for (Iterator i = links.iterator(); i.hasNext(); ) {
				LinkData data = (LinkData)i.next();
				if (data.type != null && data.type.equals("link"))
					return data;
			}
		}

		return null;
	}

	public final FlipboardUri getLinkAuthorUrl() {
		// Built once from the unescaped slug and cached in linkAuthorUrl, so later slug changes
		// are not seen.
		if (linkAuthorUrl == null && linkAuthorSlug != null)
			linkAuthorUrl = FlipboardUri.valueOf(HtmlEscaper.unescape(linkAuthorSlug.toString()));
		return linkAuthorUrl;
	}

	public final Story getRoot() {
		// Stories with no type, of type "status", or without images are their own root; others
		// delegate to their first image story.
		return (type == null ||
			type.equals("status") ||
			images == null ||
			images.size() <= 0 ? this :
			(Story)images.get(0)
		);
	}

	public final String getLabel() {
		// Tries this story's label, then the root's author URL, then the root's fallbackLabel,
		// skipping empty values via Compression.isEmpty.
		if (!Compression.isEmpty(label))
			return label.toString();

		Story root = getRoot();
		if (root != null) {
			FlipboardUri value = root.getLinkAuthorUrl();
			if (!Compression.isEmpty(value))
				return value.toString();
		}

		return !Compression.isEmpty(root.fallbackLabel) ?
			root.fallbackLabel.toString() : null;
	}

	/**
	 * volatile, so the unsynchronized null check in addListener sees a list built by another
	 * thread. Creation locks on this, while adds, removes and copies lock on the list itself.
	 */
	protected transient volatile List listeners;

	public final void addListener(Listener l) {
		if (listeners == null) {
			synchronized (this) {
				if (listeners == null)
					listeners = new ArrayList();
			}
		}

		synchronized (listeners) {
			listeners.add(l);
		}
	}

	public final void removeListener(Listener l) {
		if (listeners == null)
			return;

		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	/**
	 * Image stories get the flag written directly, not through setRead, so their own listeners and
	 * images are not touched. Listeners run on a copy taken under the lock, so one may add or
	 * remove listeners from onChanged.
	 */
	public final void setRead(boolean read) {
		this.read = read;

		if (images != null) {
			for (Iterator i = images.iterator(); i.hasNext(); ) {
				Story story = (Story)i.next();
				story.read = read;
			}
		}

		if (listeners == null)
			return;

		List copy = null;
		synchronized (listeners) {
			if (listeners.size() > 0)
				copy = new ArrayList(listeners);
		}

		if (copy == null)
			return;

		for (Iterator i = copy.iterator(); i.hasNext(); )
			((Listener)i.next()).onChanged();
	}

	public final void setReadState(ResponseItem state, boolean read, long stateTime) {
		// setRead runs first, so listeners fire before state and stateTime are replaced.
		setRead(read);
		this.state = state;
		this.stateTime = stateTime;
	}

	public final void resetTimer() {
		stateTime = 0;
	}

	public final boolean isReadyAt(long time) {
		// With no state, every time is ready; after resetTimer, any time of zero or more is.
		return state == null || stateTime <= time;
	}

	public final void markCompleted() {
		// The completed flag makes the increment happen at most once per state.
		if (state != null && !state.completed) {
			state.completed = true;
			state.completedCount++;
		}
	}

	public final void addCount(int amount) {
		// Does nothing without state, and a negative amount lowers the count.
		if (state != null)
			state.count += amount;
	}

	/**
	 * Holds the newest Callback. Callback.onError compares itself with it, so only the latest
	 * request can revert the read flag.
	 */
	protected transient FlapCallback stateCallback;

	public final void setReadRemote(boolean read, Section section, FlapCallback callback) {
		setRead(read);
		// Counters move only when state.read actually changes: readCount 3 with state.read false
		// becomes 4 for read=true, and a repeat call leaves it at 4.
		if (state != null && state.read != read) {
			state.read = read;
			if (read) {
				state.readCount++;
			} else {
				state.readCount--;
			}
		}

		// Replaced before the request goes out, so an error from an earlier request no longer
		// matches and is only forwarded.
		stateCallback = new Callback(this, callback, read);
		User user = MainApp.instance.getUser();
		MainApp.instance.getBaseManager().markRead(user, read, section, this, stateCallback);
	}

	public final boolean isReady() {
		// Ready once read or completed, or when the four counters sum above zero. Otherwise any
		// ready sub-story, checked from the last, makes this one ready.
		if (state != null && (state.read || state.completed || state.count + state.readCount + state.completedCount + state.extraCount > 0))
			return true;

		if (subStories != null) {
			for (int i = subStories.size() - 1; i >= 0; i--) {
				Story story = (Story)subStories.get(i);
				if (story.isReady())
					return true;
			}
		}

		return false;
	}

	// Members as the server sends them.
	public FlipboardUri id;
	public FlipboardUri nextPageKey;
	public FlipboardUri sectionIDType;
	public FlipboardUri sectionID;
	public AccountData section;
	public FlipboardUri version;
	public boolean isPrivate;
	public FlipboardUri imageURL;
	public FlipboardUri alertMessage;
	public FlipboardUri alertLink;
	public int time;
	public int count;
	public int hashCodeValue;
	public long sortValue;
	public FlipboardUri index;
	public FlipboardUri text;
	public FlipboardUri rssText;
	public FlipboardUri rssBaseURL;
	public FlipboardUri feedTitle;
	public FlipboardUri feedURL;
	public FlipboardUri excerptText;
	public FlipboardUri inlineXlargeURL;
	public FlipboardUri inlineLargeURL;
	public FlipboardUri inlineMediumURL;
	public FlipboardUri inlineSmallURL;
	public FlipboardUri xlargeURL;
	public FlipboardUri largeURL;
	public FlipboardUri mediumURL;
	public FlipboardUri smallURL;
	public int originalWidth;
	public int originalHeight;
	public FlipboardUri originalHints;
	public FlipboardUri service;
	public FlipboardUri remoteServiceItemID;
	public FlipboardUri readButtonCaption;
	public FlipboardUri sourceMagazineURL;
	public FlipboardUri posterFrameURL;
	public FlipboardUri language;
	public long dateCreated;
	public long ingestionTime;
	public boolean topStory;
	public boolean canLike = true;
	public boolean isLiked;
	public boolean canReply = true;
	public boolean canShare = true;
	public boolean canCompose = true;
	public int nsfw;
	public FlipboardUri sourceURL;
	public boolean allowFullscreenImage;
	public boolean hideOnCover;
	public FlipboardUri userid;
	public FlipboardUri authorUsername;
	public FlipboardUri authorDisplayName;
	public FlipboardUri authorURL;
	public FlipboardUri authorImageURL;
	public FlipboardUri authorDescription;
	public FlipboardUri authorLocation;
	public FlipboardUri hostDisplayName;
	public boolean eos;
	public boolean neverLoadMore;
	public boolean success;
	public DocumentData urls;
	public List<Story> referredByItems;
	public List<Story> items;
	public FlipboardUri article;
	public List<LinkData> sectionLinks;
	public Story original;
	public ListBlock categories;
	public boolean displayNative;
	public boolean canUnread = true;
	public FlipboardUri algorithm;
	public int score;
	public List<Story> crossPosts;
	public boolean canRead;
	public FlipboardUri rssCustomClasses;
	public Album location;
	public FlipboardUri noItemsText;
	public FlipboardUri magnetData;
	public FlipboardUri inlineMediumPortraitURL;
	public FlipboardUri inlineLargePortraitURL;
	public int portraitWidth;
	public int portraitHeight;
	public FlipboardUri videoSiteURL;
	public FlipboardUri videoEmbedHTML;
	public FlipboardUri inReplyToID;
	public FlipboardUri license;
	public boolean isTextHTML;
	public FlipboardUri plainText;
	public FlipboardUri viaService;
	public boolean isRead;
	public FlipboardUri reason;
	public FlipboardUri action;
	public FlipboardUri errorMessage;
	public FlipboardUri user;
	public FlipboardUri h264URL;
	public boolean hideTimelineDate;
	public boolean disableFullBleed;
	public boolean isStarred;
	public boolean canFetchCommentary;

	/** As the app's views, menus and feed update use a story. */
	public FlipboardUri title;
	public FlipboardUri customTitle;
	public FlipboardUri image;
	public FlipboardUri thumbnailImage;
	public FlipboardUri mediumImage;
	public FlipboardUri albumImage;
	public FlipboardUri galleryImage;
	public FlipboardUri videoImage;
	public FlipboardUri flipmagUrl;
	public FlipboardUri link;
	public FlipboardUri extra;
	public FlipboardUri feed;
	public FlipboardUri sourceSection;
	public FlipboardUri authorSection;
	public FlipboardUri relatedSection;
	public FlipboardUri contentIdentifier;
	public FlipboardUri actionData;
	public List attributes;
	public List inlineUrls;
	public List relatedItems;
	public UserMetadata metadata;
	public int status;

	public final boolean canShare(Post post) {
		// Both the story's and the post's canShare must hold, and a null post gives false.
		return canShare && post != null && post.canShare;
	}

	public final boolean canOpen(Post post) {
		// Needs the story's canLike and the post's supportsLike.
		return canLike && post != null && post.supportsLike;
	}

	/**
	 * The display name, else the user name of the author; null without an author.
	 */
	public final FlipboardUri getAuthorName() {
		return authorDisplayName != null ? authorDisplayName : authorUsername;
	}

	/**
	 * The item's own image URL, else its sized image (getTitle).
	 */
	public final FlipboardUri getImage() {
		return imageURL != null ? imageURL : FlipboardUri.valueOf(getTitle());
	}

	/**
	 * The story that was shared when this one is a share of another; else this one.
	 */
	public final Story getPrimaryItem() {
		return original != null ? original : this;
	}

	public final FlipboardUri resolveFeed() {
		// feed overrides feedURL when both are set.
		return feed != null ? feed : feedURL;
	}

	/**
	 * Likes or unlikes the story. Like setReadRemote, the local flag changes before the server call.
	 */
	public final void setFollowed(boolean follow, Section section, FlapCallback callback) {
		// Local flags change first. The caller's callback goes straight to like without a Callback
		// wrapper, and listeners are notified after the request is issued.
		isLiked = follow;
		if (state != null)
			state.liked = follow;
		User user = MainApp.instance.getUser();
		MainApp.instance.getBaseManager().like(user, follow, section, this, callback);
		notifyListeners();
	}

	public final void setShareStatus(int status) {
		this.status = status;
		// Notifies listeners even when the status is unchanged.
		notifyListeners();
	}

	private void notifyListeners() {
		// Unlike setRead, copies the list even when it is empty.
		if (listeners == null)
			return;
		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		for (Iterator i = copy.iterator(); i.hasNext(); )
			((Listener)i.next()).onChanged();
	}

}
