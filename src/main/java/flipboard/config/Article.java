/*
 * Holds an article's content and layout values together with app-wide settings, all as public
 * fields with no methods, so other code reads and writes every value directly. Nothing here checks
 * or links the fields, and an unset field keeps Java's default of null, zero or false. The
 * FlipboardUri fields carry both text and URL values, while the maps and lists use raw types whose
 * contents are checked only when a reader casts them.
 */
package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;
import java.util.Map;

/**
 * Plain data holder for a full article. It extends Base, not Item, so it has no getType and is not
 * listed as a child item. Its hidden, locked and pinned flags are its own and unrelated to
 * Item.hidden. The layout numbers (width, height, offsets, padding) and float factors (scale,
 * ratio, opacity) carry no units or ranges here. It also carries the app configuration read from
 * config.json (MainApp.getConfig), whose members follow below.
 */
public final class Article extends Base {

	/**
	 * Display text and link fields. Each may be null on its own, and no accessor here falls back
	 * from one to another.
	 */
	public FlipboardUri headline;
	public FlipboardUri byline;
	public FlipboardUri dateline;
	public FlipboardUri credit;
	public FlipboardUri kicker;
	public FlipboardUri dek;
	public FlipboardUri subhead;
	public FlipboardUri bodyHtml;
	public FlipboardUri footerHtml;
	public FlipboardUri mediaCaption;
	public FlipboardUri altText;
	public FlipboardUri footnote;
	public FlipboardUri linkUrl;
	public FlipboardUri sourceLabel;
	public FlipboardUri sourceUrl;
	public FlipboardUri shareUrl;
	public FlipboardUri commentUrl;
	public FlipboardUri photoUrl;
	public FlipboardUri captionUrl;
	public FlipboardUri heroUrl;
	public FlipboardUri thumbUrl;
	public FlipboardUri authorUrl;
	public FlipboardUri bodyUrl;
	public FlipboardUri footerUrl;

	/**
	 * These repeat names used by Item, but Article does not extend Item, so Item's getters never
	 * read them.
	 */
	public FlipboardUri title;
	public FlipboardUri subtitle;
	public FlipboardUri author;
	public FlipboardUri authorBio;

	/**
	 * Raw Map: keys and values are unchecked until they are cast where they are used.
	 */
	public Map metadata;
	public Map extras;
	public Map links;
	public Map tagMap;

	/**
	 * Raw List, so the declaration does not fix the element type.
	 */
	public List paragraphs;

	/**
	 * Plain ints default to 0 when absent, so a zero cannot be told apart from an unset value.
	 */
	public int columns;
	public int rows;
	public int wordCount;
	public int pageIndex;

	public boolean showBadge;
	public boolean showFooter;
	public boolean isLive;
	public boolean hasVideo;
	public boolean hasAudio;
	public boolean expanded;
	public boolean locked;
	public boolean pinned;
	public boolean hidden;

	public FlipboardUri body;
	public FlipboardUri shareText;
	public FlipboardUri source;

	/**
	 * Floats default to 0.0, so an unset scale or ratio reads as zero, not one.
	 */
	public float scale;
	public float ratio;
	public float rating;

	public float weight;
	public float opacity;
	public float startX;
	public float startY;
	public float scaleX;
	public float scaleY;

	/**
	 * Layout ints accept any value, negatives included, since nothing here validates them.
	 */
	public int width;
	public int height;
	public int depth;
	public int level;
	public int zIndex;

	public int offsetX;
	public int offsetY;
	public int paddingLeft;
	public int paddingTop;
	public int paddingBottom;

	// The app configuration, as config.json names its members.
	public FlipboardUri appLatestVersion;
	public FlipboardUri appMinimumVersion;
	public FlipboardUri appDownloadUrl;
	/**
	 * Counts and intervals in this block are ints with no stated unit, and a missing member reads
	 * as 0.
	 */
	public int minLaunchesToDisplayUpdate;
	public FlipboardUri infoPageHtml;
	public FlipboardUri infoPageLandscapeHtml;
	public int infoPageVersion;
	public int infoPageMaxCount;
	public int refetchSectionsAndConfigJSONBackgroundDuration;
	public int usageSessionRefreshInterval;
	public int inactiveAutomaticReloadInterval;
	public int topLevelAccountSubsectionMaxAge;
	public int minLaunchesToDisplayRateMe;
	public int minTimeToDisplayRateMe;
	public int minTimeToDisplayRateMeAfterRateLater;
	public int feedFetchInitialItemCount;
	public int feedFetchLoadMoreItemCount;
	public int feedFetchLoadMorePagesFromEndCount;
	public int feedFetchTimeoutInterval;
	public int forcedTOCReloadInterval;
	public int googleReaderMaxDisplayedUnreadCount;
	public FlipboardUri appUpdateAlertTitle;
	public FlipboardUri appUpdateAlertMessage;
	public FlipboardUri appUpdateRequiredAlertTitle;
	public FlipboardUri appUpdateRequiredAlertMessage;
	/**
	 * Unlike the int intervals around them, these two are doubles and can hold fractional values.
	 */
	public double usageSendFirstInterval;
	public double usageSendRepeatInterval;
	/**
	 * These boolean switches read as false when config.json omits them.
	 */
	public boolean advertiseUserAgent;
	public boolean advertiseReferer;
	public FlipboardUri webViewRefererString;
	public FlipboardUri embeddedYoutubeHTMLFormatString;
	public FlipboardUri embeddedVimeoHTMLFormatString;
	public FlipboardUri embeddedHTML5VideoFormatString;
	public FlipboardUri sectionPickerFolderIconImageURLString;
	public FlipboardUri sectionPickerFlipboardIconImageURLString;
	public FlipboardUri feedTemplateHTMLURLString;
	public FlipboardUri feedTemplateCSSURLString;
	public FlipboardUri feedTemplateCSSURLStringLarge;
	public FlipboardUri feedTemplateCSSURLStringXLarge;
	public FlipboardUri helpURLString;
	public FlipboardUri termsOfUseURLString;
	public FlipboardUri privacyPolicyURLString;
	public FlipboardUri accountHelpURLString;
	public FlipboardUri inStoreDemoImageURL;
	public int topStoriesRequestCount;
	public int topStoriesLayoutFrequency;
	public FlipboardUri coverStoriesFeedIdentifier;
	public FlipboardUri facebookSingleSignOnPermissions;
	public int flipboardAccountPullInterval;
	/**
	 * Raw List, whose element type is set only by how it was filled.
	 */
	public List domainBlacklist;
	public boolean disableShareAddedSections;
	public FlipboardUri usageHost;
	public boolean nanoInlineAML;
	public boolean allowSingleCoreFlipmagRetinaSnapshots;
	/**
	 * idioms, variants, geoCountryCode and vendorSections are raw Maps, like the maps near the
	 * top.
	 */
	public Map idioms;
	public Map variants;
	public int markLastPageReadDelay;
	public FlipboardUri adManagerJSURLString;
	public FlipboardUri flipItLaterFeedIdentifier;
	public boolean allowMultiCoreRetinaSnapshots;
	public int activityRequestMaxItemsCount;
	public FlipboardUri trustedWebViewDomainPattern;
	public boolean allowRetinaPadSnapshots;
	public boolean allowRetinaPadFlipmagSnapshots;
	public boolean allowRetinaPadFlipmagPreloadedSnapshots;
	public FlipboardUri flipboardCDNHost;
	public Map geoCountryCode;
	public Map vendorSections;

	/** Further settings under the screens' names; the reader fills supportUrl, the RSS overrides and inactivityTimeout (ms) from the members above. */
	public FlipboardUri detailUrl;
	public FlipboardUri moreUrl;
	public FlipboardUri supportUrl;
	public FlipboardUri overrideRssCss;
	public FlipboardUri overrideRssHtml;
	public Map deviceCategories;
	public long inactivityTimeout;
	public int refreshDelay;

}
