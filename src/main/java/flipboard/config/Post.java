/*
 * A post entry carrying display text, media and flag fields, plus a service's settings as the
 * server sends them. Its getters resolve text by fallback: getText takes the first non-null of
 * five text fields, and getTitle falls back to decompressing encodedTitle. Story reads several
 * fields here (visible, linkable, thumbUrl, thumbImage, showAuthor, canShare, supportsLike) when
 * deciding what to show or allow. copy returns a shallow clone.
 */
package flipboard.config;

import flipboard.json.FlipboardUri;
import flipboard.util.Compression;

import java.util.List;

public final class Post extends Item implements Cloneable {

	public FlipboardUri attribution;
	public boolean archived;
	public boolean locked;
	public boolean sticky;
	public boolean pinned;
	public boolean dirty;
	/**
	 * linkable, together with thumbUrl or thumbImage, makes Story.isPreviewable defer to the
	 * story's previewEnabled.
	 */
	public boolean linkable;
	public boolean premium;
	public boolean promoted;
	public int rank;

	public FlipboardUri ownerName;
	public FlipboardUri dateText;
	public FlipboardUri thumbUrl;
	public FlipboardUri thumbImage;
	public FlipboardUri label;
	public FlipboardUri avatar;
	public FlipboardUri format;
	public FlipboardUri badge;
	public FlipboardUri link;
	public FlipboardUri source;
	public FlipboardUri heading;
	public FlipboardUri caption;
	public FlipboardUri summary;
	public FlipboardUri footer;
	public FlipboardUri extra;
	public FlipboardUri icon;
	public FlipboardUri banner;

	public FlipboardUri subline;
	public FlipboardUri preview;
	public FlipboardUri signature;

	public FlipboardUri encodedTitle;

	public FlipboardUri rawText;
	public FlipboardUri htmlText;
	public FlipboardUri plainText;
	public FlipboardUri richText;

	public FlipboardUri kicker;
	public FlipboardUri byline;
	public FlipboardUri dek;
	public FlipboardUri headline;
	public FlipboardUri dateline;
	public FlipboardUri altText;
	public FlipboardUri credit;
	public FlipboardUri image;
	public FlipboardUri media;
	public FlipboardUri subhead;
	public FlipboardUri html;
	public FlipboardUri description;

	/**
	 * This field hides Item.children. Item.getChildren reads the inherited field, so values stored
	 * here are not returned by it.
	 */
	public List children;
	public List tags;

	/**
	 * Defaults to true, and Story.showsItem returns false whenever it is cleared.
	 */
	public boolean visible = true;
	public boolean expanded;
	public boolean collapsed;
	public boolean liked;
	public boolean shared;
	public boolean muted;
	public boolean starred;
	public boolean showAuthor;
	public boolean showHeader;
	public boolean loaded;
	/**
	 * Transient, so Java serialization leaves it out and a deserialized Post starts with false.
	 */
	public transient boolean cached;

	@Override
	public final String getText() {
		// Order decides the winner: with itemText and richText null and plainText "a", the result
		// is "a" even if htmlText is set.
		return itemText != null ? itemText.toString() :
				richText != null ? richText.toString() :
				plainText != null ? plainText.toString() :
				htmlText != null ? htmlText.toString() :
				rawText != null ? rawText.toString() :
				null;
	}

	@Override
	public final String getTitle() {
		// encodedTitle is decompressed only when title is null; a set title is returned as is.
		return title != null ? title.toString() :
			encodedTitle != null ? Compression.decompress(encodedTitle.toString()) :
			null;
	}

	@Override
	public final boolean hasChildren() {
		// Returns true even when children is null, unlike Item.hasChildren, which tests
		// getChildren.
		return true;
	}

	public final String getFormat() {
		// Each "%@" becomes "%s", so "by %@" yields "by %s", and a null format gives "@%s".
		return format != null ? format.toString().replace("%@", "%s") : "@%s";
	}

	public final boolean hasMedia() {
		// An empty media value counts as no media, the same as null.
		return media != null && media.length() > 0;
	}

	@Override
	public final int getType() {
		return 5;
	}

	/**
	 * Object.clone copies fields by reference, so the copy shares its lists and FlipboardUri
	 * values with this Post. The catch cannot fire because Post implements Cloneable.
	 */
	public final Post copy() {
		Post value = null;
		try {
			value = (Post)this.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return value;
	}

	// Members as the server sends them.
	public boolean isFavicon;
	public FlipboardUri id;
	public FlipboardUri displayName;
	public FlipboardUri authenticationMode;
	/**
	 * Raw List, so its element type is unchecked.
	 */
	public List authenticationDomainUrls;
	public boolean canCompose;
	public boolean newestCommentsFirst;
	public FlipboardUri likeIconStyle;
	public boolean treatSharesAsComments;
	public FlipboardUri icon16Url;
	public FlipboardUri icon24Url;
	public FlipboardUri icon32Url;
	public FlipboardUri icon48Url;
	public FlipboardUri icon64Url;
	public FlipboardUri icon16OpaqueUrl;
	public FlipboardUri icon24OpaqueUrl;
	public FlipboardUri icon32OpaqueUrl;
	public FlipboardUri icon48OpaqueUrl;
	public FlipboardUri icon64OpaqueUrl;
	public FlipboardUri subsectionMethodName;
	public FlipboardUri authenticationEndPoint;
	public boolean canShare;
	public boolean canShowAuthorSection;
	public FlipboardUri tocServiceTileColor;
	public boolean supportsUnreadCounts;
	public int minVersion;
	public boolean showUserNamesInLikeString;
	public boolean displayUserNameInAvatarPopOver;
	public FlipboardUri profilePopOverUserNameFormat;
	public FlipboardUri likeAlertTitle;
	public FlipboardUri followAlertTitle;
	public FlipboardUri profilePopOverShowAuthorSectionTitle;
	public FlipboardUri authenticationDomainUrl;
	public FlipboardUri shareItemPlaceHolderString;
	public boolean showSignIn;
	/**
	 * Defaults to true, and Story.canOpen requires it alongside the story's canLike.
	 */
	public boolean supportsLike = true;
	public boolean supportsFollow;
	public boolean supportsComposition;
	public boolean supportsProfilePopOverShowAuthorSectionAction;
	public FlipboardUri authenticationUserName;
	public FlipboardUri serviceLoginDescription;
	public FlipboardUri likeActionDisplayName;
	public FlipboardUri singularShareItemString;
	public FlipboardUri pluralShareItemString;
	public FlipboardUri singularLikeItemString;
	public FlipboardUri pluralLikeItemString;
	public FlipboardUri shareIconStyle;
	public boolean hideLikesInSocialCard;
	public boolean hasCustomItemTerm;
	public boolean scaleToFitLoginPage;
	public boolean hideTableSubTitlesInSocialCard;
	public FlipboardUri singularGenericItemString;
	public FlipboardUri pluralGenericItemString;
	public FlipboardUri primarySharePopOverTitle;
	public FlipboardUri secondarySharePopOverTitle;
	public FlipboardUri pastTenseLikeAlertTitle;
	public FlipboardUri verifiedImageUrl;
	public List settings;
	public FlipboardUri pastTenseShareAlertTitle;
	public FlipboardUri tocSignInText;
	public boolean hideSharedByPrefix;

	/** As the app's screens use a service entry. */
	public FlipboardUri serviceUri;
	public FlipboardUri sectionKey;
	public FlipboardUri name;
	public FlipboardUri sourceName;
	public FlipboardUri message;
	public FlipboardUri hint;
	public FlipboardUri composeHint;
	public FlipboardUri avatarUrl;
	public FlipboardUri authorSection;
	public FlipboardUri accentColor;
	public boolean showHandle;
	public boolean isNative;
	/**
	 * Defaults to true, unlike the other booleans of this block.
	 */
	public boolean enabled = true;

}
