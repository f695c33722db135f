/*
 * Turns the config and feed model objects into compact JSON bytes on an output stream. The public
 * write(Object) picks a branch with instanceof tests: it writes some types inline and hands the
 * rest to one private writer per type, and any type it does not know falls through to the base
 * serializer. Each writer opens a brace and, with a few exceptions, leaves out fields that still
 * hold a default of null, zero or false. For every member it picks either a bare pre-encoded key
 * or the comma-prefixed twin of that key, according to whether an earlier member has already gone
 * out. Writers call each other for nested objects and lists, so one call can emit a whole tree.
 * The static toBytes helpers build a fresh writer over an in-memory buffer and return the bytes it
 * collected.
 */
package flipboard.json;

import flipboard.analytics.Utf8Writer;
import java.io.OutputStream;
import flipboard.config.Album;
import flipboard.config.AuthorInfo;
import flipboard.config.AccountData;
import flipboard.config.LinkData;
import flipboard.config.Category;
import flipboard.config.FullItem;
import flipboard.config.FeedItem;
import flipboard.config.FolderItem;
import flipboard.config.MagazineItem;
import flipboard.config.DocumentData;
import flipboard.config.SocialBlock;
import flipboard.config.AccountInfo;
import flipboard.config.StatsBlock;
import flipboard.config.SectionCuration;
import flipboard.config.ListBlock;
import flipboard.config.ColorBlock;
import flipboard.config.FontBlock;
import flipboard.config.BrickBlock;
import flipboard.config.FeaturedItem;
import flipboard.config.CategoryBlock;
import flipboard.config.CategoryItem;
import flipboard.config.GuideSectionItem;
import flipboard.config.Post;
import flipboard.config.Section;
import flipboard.config.PostList;
import flipboard.config.Article;
import flipboard.config.Badge;
import flipboard.config.Holder;
import flipboard.config.Stats;
import flipboard.config.Story;
import flipboard.config.ImageBlock;
import flipboard.config.RemoteItem;
import flipboard.config.Response;
import flipboard.config.ResponseItem;
import flipboard.config.Commentary;
import flipboard.config.FeedGroup;
import flipboard.config.SectionList;
import flipboard.config.Edition;
import flipboard.config.CategoryGroup;
import flipboard.service.Flags;
import java.io.IOException;
import java.util.List;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Pre-encoded JSON keys, each once as the first key of an object and once
 * with a leading comma for the keys that follow.
 */
public final class JsonWriter extends BaseSerializer
{
	// JSON keys, pre-encoded as bytes; the "comma" variants are used for every key but the first.
	/**
	 * Each key comes in two forms. The bare one opens an object, and the one with a leading comma
	 * serves every later entry, so writeItem never emits separators of its own. The quoted text is
	 * the output name with its exact case, as in errorcode next to errormessage. Renaming a
	 * constant changes nothing in the output, but editing its quoted text does. getBytes() uses
	 * the platform default charset. These literals are plain ASCII, so they encode the same under
	 * any ASCII-compatible default.
	 *
	 * Each key comes in two forms. The bare form opens an object and the comma-prefixed form
	 * follows an earlier field, so no writer needs to track a pending separator. These names are
	 * plain ASCII, so any ASCII-compatible default charset gives the same bytes from getBytes().
	 *
	 * Each array holds a quoted member name followed by its colon, with no space and no value; the
	 * caller writes the value straight after it. Use the plain form only for the first member of
	 * an object and the comma form for every later member. Starting an object with a comma form
	 * gives "{,", and using a plain form after a member drops the separator; both are invalid
	 * JSON. For example, writing "{", idKey, "5", titleKeyAfterComma, "\"x\"" and "}" gives
	 * {"id":5,"title":"x"}.
	 */
	static final byte[] typeKey = "\"type\":".getBytes();

	static final byte[] typeSepKey = ",\"type\":".getBytes();

	static final byte[] imageUrlKey = "\"imageURL\":".getBytes();

	/**
	 * These arrays are shared by every write and copied out byte for byte, so none of them may be
	 * changed in place; a change to one alters all later output. getBytes() uses the platform
	 * default charset. It yields the plain ASCII bytes here only because every name is ASCII, and
	 * a name with other characters would encode differently from one default charset to another.
	 *
	 * The suffix 2 here marks the comma form. Other fields mark it with Sep, AfterComma, a comma
	 * prefix or a Comma suffix. The field names do not follow one pattern, so check the array's
	 * first byte to know which position it belongs in.
	 */
	static final byte[] imageUrlKey2 = ",\"imageURL\":".getBytes();

	static final byte[] widthKey = "\"width\":".getBytes();

	static final byte[] widthSepKey = ",\"width\":".getBytes();

	static final byte[] heightKey = "\"height\":".getBytes();

	static final byte[] heightSepKey = ",\"height\":".getBytes();

	static final byte[] perRowKey = "\"perRow\":".getBytes();

	static final byte[] perRowSepKey = ",\"perRow\":".getBytes();

	static final byte[] successKey = "\"success\":".getBytes();

	static final byte[] successSepKey = ",\"success\":".getBytes();

	/**
	 * Here the key and the literal true are joined in one array, so a flag that is only ever true
	 * can go out in a single raw write with no separate value.
	 *
	 * This form already carries the value true, so no value may be written after it. Writing one
	 * would give output such as "success":truetrue. Only the next comma form or the closing brace
	 * may follow. A false value, or one not known in advance, goes through successKey or
	 * successSepKey with the value written separately. The same applies to every other ...TrueKey
	 * array here (liked, shared, currentEdition, isFavicon, canShare and the rest).
	 */
	static final byte[] successTrueKey = "\"success\":true".getBytes();

	static final byte[] successTrueSepKey = ",\"success\":true".getBytes();

	static final byte[] codeKey = "\"code\":".getBytes();

	static final byte[] codeSepKey = ",\"code\":".getBytes();

	static final byte[] timeKey = "\"time\":".getBytes();

	static final byte[] timeSepKey = ",\"time\":".getBytes();

	static final byte[] errorCodeKey = "\"errorcode\":".getBytes();

	static final byte[] errorCodeSepKey = ",\"errorcode\":".getBytes();

	static final byte[] errorMessageKey = "\"errormessage\":".getBytes();

	static final byte[] errorMessageSepKey = ",\"errormessage\":".getBytes();

	static final byte[] itemsKey = "\"items\":".getBytes();

	static final byte[] itemsSepKey = ",\"items\":".getBytes();

	static final byte[] idKey = "\"id\":".getBytes();

	static final byte[] commaIdKey = ",\"id\":".getBytes();

	static final byte[] commentCountKey = "\"commentCount\":".getBytes();

	static final byte[] commentCountKeyAfterComma = ",\"commentCount\":".getBytes();

	static final byte[] likeCountKey = "\"likeCount\":".getBytes();

	static final byte[] likeCountKeyAfterComma = ",\"likeCount\":".getBytes();

	static final byte[] shareCountKey = "\"shareCount\":".getBytes();

	static final byte[] shareCountKeyAfterComma = ",\"shareCount\":".getBytes();

	static final byte[] genericCountKey = "\"genericCount\":".getBytes();

	static final byte[] genericCountKeyAfterComma = ",\"genericCount\":".getBytes();

	static final byte[] likedKey = "\"liked\":".getBytes();

	static final byte[] likedKeyAfterComma = ",\"liked\":".getBytes();

	static final byte[] likedTrueKey = "\"liked\":true".getBytes();

	static final byte[] likedTrueKeyAfterComma = ",\"liked\":true".getBytes();

	static final byte[] sharedKey = "\"shared\":".getBytes();

	static final byte[] sharedKeyAfterComma = ",\"shared\":".getBytes();

	static final byte[] sharedTrueKey = "\"shared\":true".getBytes();

	static final byte[] sharedTrueKeyAfterComma = ",\"shared\":true".getBytes();

	static final byte[] commentaryKey = "\"commentary\":".getBytes();

	static final byte[] commaCommentaryKey = ",\"commentary\":".getBytes();

	static final byte[] inReplyToChainKey = "\"inReplyToChain\":".getBytes();

	static final byte[] inReplyToChainKeyAfterComma = ",\"inReplyToChain\":".getBytes();

	static final byte[] ttlKey = "\"ttl\":".getBytes();

	static final byte[] ttlKeyAfterComma = ",\"ttl\":".getBytes();

	static final byte[] serviceKey = "\"service\":".getBytes();

	static final byte[] serviceSepKey = ",\"service\":".getBytes();

	static final byte[] authorUsernameKey = "\"authorUsername\":".getBytes();

	static final byte[] authorUsernameKeyAfterComma = ",\"authorUsername\":"
			.getBytes();

	static final byte[] authorDisplayNameKey = "\"authorDisplayName\":".getBytes();

	static final byte[] authorDisplayNameSepKey = ",\"authorDisplayName\":".getBytes();

	static final byte[] authorUrlKey = "\"authorURL\":".getBytes();

	static final byte[] authorUrlSepKey = ",\"authorURL\":".getBytes();

	static final byte[] userIdKey = "\"userid\":".getBytes();

	static final byte[] userIdSepKey = ",\"userid\":".getBytes();

	static final byte[] textKey = "\"text\":".getBytes();

	static final byte[] textKeyAfterComma = ",\"text\":".getBytes();

	static final byte[] authorImageUrlKey = "\"authorImageURL\":".getBytes();

	static final byte[] authorImageUrlSepKey = ",\"authorImageURL\":".getBytes();

	static final byte[] dateCreatedKey = "\"dateCreated\":".getBytes();

	static final byte[] dateCreatedSepKey = ",\"dateCreated\":".getBytes();

	/**
	 * Wherever sectionLinks is written, its value is an array of link objects. writeCommentary,
	 * writeItem(Story) and writeTextBlock all pass their sectionLinks field to writeLinkList,
	 * which writes each element through writeLink.
	 */
	static final byte[] sectionLinksKey = "\"sectionLinks\":".getBytes();

	static final byte[] sectionLinksSepKey = ",\"sectionLinks\":".getBytes();

	static final byte[] sectionKey = "\"section\":".getBytes();

	static final byte[] sectionSepKey = ",\"section\":".getBytes();

	static final byte[] sectionsKey = "\"sections\":".getBytes();

	static final byte[] sectionsSepKey = ",\"sections\":".getBytes();

	static final byte[] editionsKey = "\"editions\":".getBytes();

	static final byte[] editionsSepKey = ",\"editions\":".getBytes();

	static final byte[] displayNameKey = "\"displayName\":".getBytes();

	static final byte[] commaDisplayNameKey = ",\"displayName\":".getBytes();

	static final byte[] localeKey = "\"locale\":".getBytes();

	static final byte[] localeKeyAfterComma = ",\"locale\":".getBytes();

	static final byte[] languageKey = "\"language\":".getBytes();

	static final byte[] languageKeyAfterComma = ",\"language\":".getBytes();

	static final byte[] currentEditionKey = "\"currentEdition\":".getBytes();

	static final byte[] currentEditionKeyAfterComma = ",\"currentEdition\":"
			.getBytes();

	static final byte[] currentEditionTrueKey = "\"currentEdition\":true"
			.getBytes();

	static final byte[] currentEditionTrueKeyAfterComma = ",\"currentEdition\":true"
			.getBytes();

	/**
	 * The member name starts with a capital S, unlike most keys near it. JSON member names are
	 * case-sensitive, so the output has to keep this exact spelling. SECTIONS_TO_CHOOSE_FROM_KEY
	 * further down holds the same bytes, and that copy is the one the CategoryGroup branch of
	 * write(Object) uses.
	 */
	static final byte[] sectionsToChooseFromKey = "\"SectionsToChooseFrom\":"
			.getBytes();

	static final byte[] sectionsToChooseFromKeyAfterComma = ",\"SectionsToChooseFrom\":"
			.getBytes();

	static final byte[] defaultSectionsKey = "\"DefaultSections\":".getBytes();

	static final byte[] defaultSectionsKeyAfterComma = ",\"DefaultSections\":"
			.getBytes();

	static final byte[] titleKey = "\"title\":".getBytes();

	static final byte[] titleKeyAfterComma = ",\"title\":".getBytes();

	static final byte[] descriptionKey = "\"description\":".getBytes();

	static final byte[] commaDescriptionKey = ",\"description\":".getBytes();

	static final byte[] iconKey = "\"icon\":".getBytes();

	static final byte[] commaIconKey = ",\"icon\":".getBytes();

	static final byte[] isFaviconKey = "\"isFavicon\":".getBytes();

	static final byte[] commaIsFaviconKey = ",\"isFavicon\":".getBytes();

	static final byte[] isFaviconTrueKey = "\"isFavicon\":true".getBytes();

	static final byte[] isFaviconTrueKeyAfterComma = ",\"isFavicon\":true"
			.getBytes();

	/**
	 * The output name is the all-lowercase groupid. writeSection writes FeaturedItem.groupId under
	 * it and picks between this pair with its mustWriteComma flag rather than with its count.
	 */
	static final byte[] groupIdKey = "\"groupid\":".getBytes();

	static final byte[] groupIdKeyAfterComma = ",\"groupid\":".getBytes();

	static final byte[] minVersionKey = "\"minVersion\":".getBytes();

	static final byte[] commaMinVersionKey = ",\"minVersion\":".getBytes();

	static final byte[] showInlineKey = "\"showInline\":".getBytes();

	static final byte[] showInlineKeyAfterComma = ",\"showInline\":".getBytes();

	static final byte[] showInlineTrueKey = "\"showInline\":true".getBytes();

	static final byte[] showInlineTrueKeyAfterComma = ",\"showInline\":true"
			.getBytes();

	static final byte[] categoriesKey = "\"categories\":".getBytes();

	static final byte[] categoriesKeyAfterComma = ",\"categories\":"
			.getBytes();

	static final byte[] examplesKey = "\"examples\":".getBytes();

	static final byte[] examplesKeyAfterComma = ",\"examples\":".getBytes();

	/**
	 * The output name is the lowercase remoteid, although the model fields that feed it are named
	 * remoteId. writeTag, writeAccount, writeLink, writeTab, writeItem(FolderItem), writeDocument
	 * and writeAccountInfo all use this pair.
	 */
	static final byte[] remoteIdKey = "\"remoteid\":".getBytes();

	static final byte[] remoteIdSepKey = ",\"remoteid\":".getBytes();

	static final byte[] keywordsKey = "\"keywords\":".getBytes();

	static final byte[] keywordsKeyAfterComma = ",\"keywords\":".getBytes();

	static final byte[] brickKey = "\"brick\":".getBytes();

	static final byte[] brickKeyAfterComma = ",\"brick\":".getBytes();

	static final byte[] authenticationModeKey = "\"authenticationMode\":"
			.getBytes();

	static final byte[] authenticationModeKeyAfterComma = ",\"authenticationMode\":"
			.getBytes();

	static final byte[] authenticationDomainUrlsKey = "\"authenticationDomainURLs\":"
			.getBytes();

	static final byte[] authenticationDomainUrlsKeyAfterComma = ",\"authenticationDomainURLs\":"
			.getBytes();

	static final byte[] canComposeKey = "\"canCompose\":".getBytes();

	static final byte[] canComposeKeyAfterComma = ",\"canCompose\":"
			.getBytes();

	static final byte[] canComposeTrueKey = "\"canCompose\":true".getBytes();

	static final byte[] canComposeTrueKeyAfterComma = ",\"canCompose\":true"
			.getBytes();

	static final byte[] newestCommentsFirstKey = "\"newestCommentsFirst\":"
			.getBytes();

	static final byte[] commaNewestCommentsFirstKey = ",\"newestCommentsFirst\":"
			.getBytes();

	static final byte[] newestCommentsFirstTrueKey = "\"newestCommentsFirst\":true"
			.getBytes();

	static final byte[] newestCommentsFirstTrueKeyAfterComma = ",\"newestCommentsFirst\":true"
			.getBytes();

	static final byte[] likeIconStyleKey = "\"likeIconStyle\":".getBytes();

	static final byte[] commaLikeIconStyleKey = ",\"likeIconStyle\":"
			.getBytes();

	static final byte[] treatSharesAsCommentsKey = "\"treatSharesAsComments\":"
			.getBytes();

	static final byte[] commaTreatSharesAsCommentsKey = ",\"treatSharesAsComments\":"
			.getBytes();

	static final byte[] treatSharesAsCommentsTrueKey = "\"treatSharesAsComments\":true"
			.getBytes();

	static final byte[] treatSharesAsCommentsTrueKeyAfterComma = ",\"treatSharesAsComments\":true"
			.getBytes();

	static final byte[] icon16UrlKey = "\"icon16URL\":".getBytes();

	static final byte[] commaIcon16UrlKey = ",\"icon16URL\":".getBytes();

	static final byte[] icon24UrlKey = "\"icon24URL\":".getBytes();

	static final byte[] commaIcon24UrlKey = ",\"icon24URL\":".getBytes();

	static final byte[] icon32UrlKey = "\"icon32URL\":".getBytes();

	static final byte[] commaIcon32UrlKey = ",\"icon32URL\":".getBytes();

	static final byte[] icon48UrlKey = "\"icon48URL\":".getBytes();

	static final byte[] commaIcon48UrlKey = ",\"icon48URL\":".getBytes();

	static final byte[] icon64UrlKey = "\"icon64URL\":".getBytes();

	static final byte[] commaIcon64UrlKey = ",\"icon64URL\":".getBytes();

	static final byte[] icon16OpaqueUrlKey = "\"icon16OpaqueURL\":".getBytes();

	static final byte[] commaIcon16OpaqueUrlKey = ",\"icon16OpaqueURL\":"
			.getBytes();

	static final byte[] icon24OpaqueUrlKey = "\"icon24OpaqueURL\":".getBytes();

	static final byte[] commaIcon24OpaqueUrlKey = ",\"icon24OpaqueURL\":"
			.getBytes();

	static final byte[] icon32OpaqueUrlKey = "\"icon32OpaqueURL\":".getBytes();

	static final byte[] commaIcon32OpaqueUrlKey = ",\"icon32OpaqueURL\":"
			.getBytes();

	static final byte[] icon48OpaqueUrlKey = "\"icon48OpaqueURL\":".getBytes();

	static final byte[] commaIcon48OpaqueUrlKey = ",\"icon48OpaqueURL\":"
			.getBytes();

	static final byte[] icon64OpaqueUrlKey = "\"icon64OpaqueURL\":".getBytes();

	static final byte[] commaIcon64OpaqueUrlKey = ",\"icon64OpaqueURL\":"
			.getBytes();

	static final byte[] subsectionMethodNameKey = "\"subsectionMethodName\":"
			.getBytes();

	static final byte[] commaSubsectionMethodNameKey = ",\"subsectionMethodName\":"
			.getBytes();

	static final byte[] authenticationEndPointKey = "\"authenticationEndPoint\":"
			.getBytes();

	static final byte[] authenticationEndPointKeyAfterComma = ",\"authenticationEndPoint\":"
			.getBytes();

	static final byte[] canShareKey = "\"canShare\":".getBytes();

	static final byte[] canShareKeyAfterComma = ",\"canShare\":".getBytes();

	static final byte[] canShareTrueKey = "\"canShare\":true".getBytes();

	static final byte[] canShareTrueKeyAfterComma = ",\"canShare\":true"
			.getBytes();

	static final byte[] canShowAuthorSectionKey = "\"canShowAuthorSection\":"
			.getBytes();

	static final byte[] canShowAuthorSectionKeyAfterComma = ",\"canShowAuthorSection\":"
			.getBytes();

	static final byte[] canShowAuthorSectionTrueKey = "\"canShowAuthorSection\":true"
			.getBytes();

	static final byte[] canShowAuthorSectionTrueKeyAfterComma = ",\"canShowAuthorSection\":true"
			.getBytes();

	static final byte[] tocServiceTileColorKey = "\"tocServiceTileColor\":"
			.getBytes();

	static final byte[] commaTocServiceTileColorKey = ",\"tocServiceTileColor\":"
			.getBytes();

	static final byte[] supportsUnreadCountsKey = "\"supportsUnreadCounts\":"
			.getBytes();

	static final byte[] commaSupportsUnreadCountsKey = ",\"supportsUnreadCounts\":"
			.getBytes();

	static final byte[] supportsUnreadCountsTrueKey = "\"supportsUnreadCounts\":true"
			.getBytes();

	static final byte[] supportsUnreadCountsTrueKeyAfterComma = ",\"supportsUnreadCounts\":true"
			.getBytes();

	static final byte[] showUserNamesInLikeStringKey = "\"showUserNamesInLikeString\":"
			.getBytes();

	static final byte[] commaShowUserNamesInLikeStringKey = ",\"showUserNamesInLikeString\":"
			.getBytes();

	static final byte[] showUserNamesInLikeStringTrueKey = "\"showUserNamesInLikeString\":true"
			.getBytes();

	static final byte[] showUserNamesInLikeStringTrueKeyAfterComma = ",\"showUserNamesInLikeString\":true"
			.getBytes();

	static final byte[] displayUserNameInAvatarPopOverKey = "\"displayUserNameInAvatarPopOver\":"
			.getBytes();

	static final byte[] commaDisplayUserNameInAvatarPopOverKey = ",\"displayUserNameInAvatarPopOver\":"
			.getBytes();

	static final byte[] displayUserNameInAvatarPopOverTrueKey = "\"displayUserNameInAvatarPopOver\":true"
			.getBytes();

	static final byte[] displayUserNameInAvatarPopOverTrueKeyAfterComma = ",\"displayUserNameInAvatarPopOver\":true"
			.getBytes();

	static final byte[] profilePopOverUserNameFormatKey = "\"profilePopOverUserNameFormat\":"
			.getBytes();

	static final byte[] profilePopOverUserNameFormatKeyAfterComma = ",\"profilePopOverUserNameFormat\":"
			.getBytes();

	static final byte[] likeAlertTitleKey = "\"likeAlertTitle\":".getBytes();

	static final byte[] likeAlertTitleKeyAfterComma = ",\"likeAlertTitle\":"
			.getBytes();

	static final byte[] followAlertTitleKey = "\"followAlertTitle\":"
			.getBytes();

	static final byte[] followAlertTitleKeyAfterComma = ",\"followAlertTitle\":"
			.getBytes();

	static final byte[] profilePopOverShowAuthorSectionTitleKey = "\"profilePopOverShowAuthorSectionTitle\":"
			.getBytes();

	static final byte[] profilePopOverShowAuthorSectionTitleKeyAfterComma = ",\"profilePopOverShowAuthorSectionTitle\":"
			.getBytes();

	static final byte[] authenticationDomainUrlKey = "\"authenticationDomainURL\":"
			.getBytes();

	static final byte[] authenticationDomainUrlKeyAfterComma = ",\"authenticationDomainURL\":"
			.getBytes();

	static final byte[] shareItemPlaceHolderStringKey = "\"shareItemPlaceHolderString\":"
			.getBytes();

	static final byte[] shareItemPlaceHolderStringKeyAfterComma = ",\"shareItemPlaceHolderString\":"
			.getBytes();

	static final byte[] showSignInKey = "\"showSignIn\":".getBytes();

	static final byte[] showSignInKeyAfterComma = ",\"showSignIn\":".getBytes();

	static final byte[] showSignInTrueKey = "\"showSignIn\":true".getBytes();

	static final byte[] showSignInTrueKeyAfterComma = ",\"showSignIn\":true"
			.getBytes();

	static final byte[] supportsLikeKey = "\"supportsLike\":".getBytes();

	static final byte[] supportsLikeKeyAfterComma = ",\"supportsLike\":"
			.getBytes();

	static final byte[] supportsLikeTrueKey = "\"supportsLike\":true"
			.getBytes();

	static final byte[] supportsLikeTrueKeyAfterComma = ",\"supportsLike\":true"
			.getBytes();

	static final byte[] supportsFollowKey = "\"supportsFollow\":".getBytes();

	static final byte[] supportsFollowKeyAfterComma = ",\"supportsFollow\":"
			.getBytes();

	static final byte[] supportsFollowTrueKey = "\"supportsFollow\":true"
			.getBytes();

	static final byte[] supportsFollowTrueKeyAfterComma = ",\"supportsFollow\":true"
			.getBytes();

	static final byte[] supportsCompositionKey = "\"supportsComposition\":"
			.getBytes();

	static final byte[] supportsCompositionKeyAfterComma = ",\"supportsComposition\":"
			.getBytes();

	static final byte[] supportsCompositionTrueKey = "\"supportsComposition\":true"
			.getBytes();

	static final byte[] supportsCompositionTrueKeyAfterComma = ",\"supportsComposition\":true"
			.getBytes();

	static final byte[] supportsProfilePopOverShowAuthorSectionActionKey = "\"supportsProfilePopOverShowAuthorSectionAction\":"
			.getBytes();

	static final byte[] supportsProfilePopOverShowAuthorSectionActionKeyAfterComma = ",\"supportsProfilePopOverShowAuthorSectionAction\":"
			.getBytes();

	static final byte[] supportsProfilePopOverShowAuthorSectionActionTrueKey = "\"supportsProfilePopOverShowAuthorSectionAction\":true"
			.getBytes();

	static final byte[] commaSupportsProfilePopOverShowAuthorSectionActionTrueKey = ",\"supportsProfilePopOverShowAuthorSectionAction\":true"
			.getBytes();

	/**
	 * The quoted text ends with the word Key, so the output member is named
	 * authenticationUserNameKey. writeServiceConfig fills it from the field
	 * authenticationUserName. Editing the literal to drop the suffix would change the member name
	 * that readers of the output see.
	 */
	static final byte[] authenticationUserNameKey = "\"authenticationUserNameKey\":"
			.getBytes();

	static final byte[] authenticationUserNameKeyAfterComma = ",\"authenticationUserNameKey\":"
			.getBytes();

	static final byte[] serviceLoginDescriptionKey = "\"serviceLoginDescription\":"
			.getBytes();

	static final byte[] serviceLoginDescriptionKeyAfterComma = ",\"serviceLoginDescription\":"
			.getBytes();

	static final byte[] likeActionDisplayNameKey = "\"likeActionDisplayName\":"
			.getBytes();

	static final byte[] likeActionDisplayNameKeyAfterComma = ",\"likeActionDisplayName\":"
			.getBytes();

	static final byte[] singularShareItemStringKey = "\"singularShareItemString\":"
			.getBytes();

	static final byte[] singularShareItemStringKeyAfterComma = ",\"singularShareItemString\":"
			.getBytes();

	static final byte[] pluralShareItemStringKey = "\"pluralShareItemString\":"
			.getBytes();

	static final byte[] pluralShareItemStringKeyAfterComma = ",\"pluralShareItemString\":"
			.getBytes();

	static final byte[] singularLikeItemStringKey = "\"singularLikeItemString\":"
			.getBytes();

	static final byte[] singularLikeItemStringKeyAfterComma = ",\"singularLikeItemString\":"
			.getBytes();

	static final byte[] pluralLikeItemStringKey = "\"pluralLikeItemString\":"
			.getBytes();

	static final byte[] pluralLikeItemStringKeyAfterComma = ",\"pluralLikeItemString\":"
			.getBytes();

	static final byte[] shareIconStyleKey = "\"shareIconStyle\":".getBytes();

	static final byte[] shareIconStyleKeyAfterComma = ",\"shareIconStyle\":"
			.getBytes();

	static final byte[] hideLikesInSocialCardKey = "\"hideLikesInSocialCard\":"
			.getBytes();

	static final byte[] hideLikesInSocialCardKeyAfterComma = ",\"hideLikesInSocialCard\":"
			.getBytes();

	static final byte[] hideLikesInSocialCardTrueKey = "\"hideLikesInSocialCard\":true"
			.getBytes();

	static final byte[] hideLikesInSocialCardTrueKeyAfterComma = ",\"hideLikesInSocialCard\":true"
			.getBytes();

	static final byte[] hasCustomItemTermKey = "\"hasCustomItemTerm\":"
			.getBytes();

	static final byte[] hasCustomItemTermKeyAfterComma = ",\"hasCustomItemTerm\":"
			.getBytes();

	static final byte[] hasCustomItemTermTrueKey = "\"hasCustomItemTerm\":true"
			.getBytes();

	static final byte[] hasCustomItemTermTrueKeyAfterComma = ",\"hasCustomItemTerm\":true"
			.getBytes();

	static final byte[] scaleToFitLoginPageKey = "\"scaleToFitLoginPage\":"
			.getBytes();

	static final byte[] scaleToFitLoginPageKeyAfterComma = ",\"scaleToFitLoginPage\":"
			.getBytes();

	static final byte[] scaleToFitLoginPageTrueKey = "\"scaleToFitLoginPage\":true"
			.getBytes();

	static final byte[] scaleToFitLoginPageTrueKeyAfterComma = ",\"scaleToFitLoginPage\":true"
			.getBytes();

	static final byte[] hideTableSubTitlesInSocialCardKey = "\"hideTableSubTitlesInSocialCard\":"
			.getBytes();

	static final byte[] hideTableSubTitlesInSocialCardKeyAfterComma = ",\"hideTableSubTitlesInSocialCard\":"
			.getBytes();

	static final byte[] hideTableSubTitlesInSocialCardTrueKey = "\"hideTableSubTitlesInSocialCard\":true"
			.getBytes();

	static final byte[] hideTableSubTitlesInSocialCardTrueKeyAfterComma = ",\"hideTableSubTitlesInSocialCard\":true"
			.getBytes();

	static final byte[] singularGenericItemStringKey = "\"singularGenericItemString\":"
			.getBytes();

	static final byte[] singularGenericItemStringKeyAfterComma = ",\"singularGenericItemString\":"
			.getBytes();

	static final byte[] pluralGenericItemStringKey = "\"pluralGenericItemString\":"
			.getBytes();

	static final byte[] pluralGenericItemStringKeyAfterComma = ",\"pluralGenericItemString\":"
			.getBytes();

	static final byte[] primarySharePopOverTitleKey = "\"primarySharePopOverTitle\":"
			.getBytes();

	static final byte[] primarySharePopOverTitleKeyAfterComma = ",\"primarySharePopOverTitle\":"
			.getBytes();

	static final byte[] secondarySharePopOverTitleKey = "\"secondarySharePopOverTitle\":"
			.getBytes();

	static final byte[] secondarySharePopOverTitleKeyAfterComma = ",\"secondarySharePopOverTitle\":"
			.getBytes();

	static final byte[] pastTenseLikeAlertTitleKey = "\"pastTenseLikeAlertTitle\":"
			.getBytes();

	static final byte[] pastTenseLikeAlertTitleKeyAfterComma = ",\"pastTenseLikeAlertTitle\":"
			.getBytes();

	static final byte[] verifiedImageUrlKey = "\"verifiedImageURL\":"
			.getBytes();

	static final byte[] verifiedImageUrlKeyAfterComma = ",\"verifiedImageURL\":"
			.getBytes();

	/**
	 * settings carries an array of Section objects, not a map. writeServiceConfig writes each
	 * element with writeServiceItem and uses this pair for the member key.
	 */
	static final byte[] settingsKey = "\"settings\":".getBytes();

	static final byte[] settingsKeyAfterComma = ",\"settings\":".getBytes();

	static final byte[] pastTenseShareAlertTitleKey = "\"pastTenseShareAlertTitle\":"
			.getBytes();

	static final byte[] pastTenseShareAlertTitleKeyAfterComma = ",\"pastTenseShareAlertTitle\":"
			.getBytes();

	static final byte[] tocSignInTextKey = "\"tocSignInText\":".getBytes();

	static final byte[] tocSignInTextKeyAfterComma = ",\"tocSignInText\":"
			.getBytes();

	static final byte[] hideSharedByPrefixKey = "\"hideSharedByPrefix\":"
			.getBytes();

	static final byte[] hideSharedByPrefixKeyAfterComma = ",\"hideSharedByPrefix\":"
			.getBytes();

	static final byte[] hideSharedByPrefixTrueKey = "\"hideSharedByPrefix\":true"
			.getBytes();

	static final byte[] hideSharedByPrefixTrueKeyAfterComma = ",\"hideSharedByPrefix\":true"
			.getBytes();

	/**
	 * The Java name says entry but the JSON text is key. writeServiceItem writes Section.entry
	 * under the member name key through this pair, so a reader of a Section object never sees a
	 * member called entry.
	 */
	static final byte[] entryKey = "\"key\":".getBytes();

	static final byte[] entryKeyAfterComma = ",\"key\":".getBytes();

	static final byte[] valueTitlesKey = "\"valueTitles\":".getBytes();

	static final byte[] valueTitlesKeyAfterComma = ",\"valueTitles\":"
			.getBytes();

	/**
	 * idioms is written by two writers. writeServiceItem passes its list to the base writeList,
	 * and writeAppConfig passes its value to a plain write call. The comma form here is named
	 * idiomsCommaKey, one more of the naming patterns listed above.
	 */
	static final byte[] idiomsKey = "\"idioms\":".getBytes();

	static final byte[] idiomsCommaKey = ",\"idioms\":".getBytes();

	static final byte[] valuesKey = "\"values\":".getBytes();

	static final byte[] valuesKeyAfterComma = ",\"values\":".getBytes();

	static final byte[] servicesKey = "\"services\":".getBytes();

	static final byte[] servicesKeyAfterComma = ",\"services\":".getBytes();

	/**
	 * From here down the app config members begin with a capital letter, unlike the feed and
	 * section keys above. writeAppConfig writes an Article with these pairs, picking the bare or
	 * comma form from its running count.
	 */
	static final byte[] appLatestVersionKey = "\"AppLatestVersion\":".getBytes();

	static final byte[] appLatestVersionKeyAfterComma = ",\"AppLatestVersion\":"
			.getBytes();

	static final byte[] appMinimumVersionKey = "\"AppMinimumVersion\":"
			.getBytes();

	static final byte[] appMinimumVersionCommaKey = ",\"AppMinimumVersion\":"
			.getBytes();

	static final byte[] appDownloadUrlKey = "\"AppDownloadURL\":".getBytes();

	static final byte[] appDownloadUrlCommaKey = ",\"AppDownloadURL\":"
			.getBytes();

	static final byte[] minLaunchesToDisplayUpdateKey = "\"MinLaunchesToDisplayUpdate\":"
			.getBytes();

	static final byte[] minLaunchesToDisplayUpdateCommaKey = ",\"MinLaunchesToDisplayUpdate\":"
			.getBytes();

	static final byte[] infoPageHtmlKey = "\"InfoPageHTML\":".getBytes();

	static final byte[] infoPageHtmlCommaKey = ",\"InfoPageHTML\":".getBytes();

	static final byte[] infoPageLandscapeHtmlKey = "\"InfoPageLandscapeHTML\":"
			.getBytes();

	static final byte[] infoPageLandscapeHtmlCommaKey = ",\"InfoPageLandscapeHTML\":"
			.getBytes();

	static final byte[] infoPageVersionKey = "\"InfoPageVersion\":".getBytes();

	static final byte[] infoPageVersionCommaKey = ",\"InfoPageVersion\":"
			.getBytes();

	static final byte[] infoPageMaxCountKey = "\"InfoPageMaxCount\":".getBytes();

	static final byte[] infoPageMaxCountCommaKey = ",\"InfoPageMaxCount\":"
			.getBytes();

	/*
	 * Pre-encoded JSON member names; the variants with a leading comma follow an earlier member,
	 * and the ones ending in "true" hold the whole member for a true flag.
	 */

    static final byte[] refetchSectionsAndConfigJSONBackgroundDurationKey = "\"RefetchSectionsAndConfigJSONBackgroundDuration\":".getBytes();
    static final byte[] commaRefetchSectionsAndConfigJSONBackgroundDurationKey = ",\"RefetchSectionsAndConfigJSONBackgroundDuration\":".getBytes();
    static final byte[] usageSessionRefreshIntervalKey = "\"UsageSessionRefreshInterval\":".getBytes();
    static final byte[] commaUsageSessionRefreshIntervalKey = ",\"UsageSessionRefreshInterval\":".getBytes();
    static final byte[] inactiveAutomaticReloadIntervalKey = "\"InactiveAutomaticReloadInterval\":".getBytes();
    static final byte[] commaInactiveAutomaticReloadIntervalKey = ",\"InactiveAutomaticReloadInterval\":".getBytes();
    /**
     * The Java name shortens the member to MaxAge, but the bytes spell
     * TopLevelAccountSubsectionMaximumAge, and the comma twin's Java name uses the long form.
     * writeAppConfig pairs the two for aci.topLevelAccountSubsectionMaxAge.
     */
    static final byte[] topLevelAccountSubsectionMaxAgeKey = "\"TopLevelAccountSubsectionMaximumAge\":".getBytes();
    static final byte[] commaTopLevelAccountSubsectionMaximumAgeKey = ",\"TopLevelAccountSubsectionMaximumAge\":".getBytes();
    static final byte[] minLaunchesToDisplayRateMeKey = "\"MinLaunchesToDisplayRateMe\":".getBytes();
    static final byte[] commaMinLaunchesToDisplayRateMeKey = ",\"MinLaunchesToDisplayRateMe\":".getBytes();
    static final byte[] minTimeToDisplayRateMeKey = "\"MinTimeToDisplayRateMe\":".getBytes();
    static final byte[] commaMinTimeToDisplayRateMeKey = ",\"MinTimeToDisplayRateMe\":".getBytes();
    static final byte[] minTimeToDisplayRateMeAfterRateLaterKey = "\"MinTimeToDisplayRateMeAfterRateLater\":".getBytes();
    static final byte[] commaMinTimeToDisplayRateMeAfterRateLaterKey = ",\"MinTimeToDisplayRateMeAfterRateLater\":".getBytes();
    static final byte[] feedFetchInitialItemCountKey = "\"FeedFetchInitialItemCount\":".getBytes();
    static final byte[] commaFeedFetchInitialItemCountKey = ",\"FeedFetchInitialItemCount\":".getBytes();
    static final byte[] feedFetchLoadMoreItemCountKey = "\"FeedFetchLoadMoreItemCount\":".getBytes();
    static final byte[] commaFeedFetchLoadMoreItemCountKey = ",\"FeedFetchLoadMoreItemCount\":".getBytes();
    static final byte[] feedFetchLoadMorePagesFromEndCountKey = "\"FeedFetchLoadMorePagesFromEndCount\":".getBytes();
    static final byte[] commaFeedFetchLoadMorePagesFromEndCountKey = ",\"FeedFetchLoadMorePagesFromEndCount\":".getBytes();
    static final byte[] feedFetchTimeoutIntervalKey = "\"FeedFetchTimeoutInterval\":".getBytes();
    static final byte[] commaFeedFetchTimeoutIntervalKey = ",\"FeedFetchTimeoutInterval\":".getBytes();
    static final byte[] forcedTOCReloadIntervalKey = "\"ForcedTOCReloadInterval\":".getBytes();
    static final byte[] commaForcedTOCReloadIntervalKey = ",\"ForcedTOCReloadInterval\":".getBytes();
    static final byte[] googleReaderMaxDisplayedUnreadCountKey = "\"GoogleReaderMaxDisplayedUnreadCount\":".getBytes();
    static final byte[] commaGoogleReaderMaxDisplayedUnreadCountKey = ",\"GoogleReaderMaxDisplayedUnreadCount\":".getBytes();
    static final byte[] appUpdateAlertTitleKey = "\"AppUpdateAlertTitle\":".getBytes();
    static final byte[] appUpdateAlertTitleCommaKey = ",\"AppUpdateAlertTitle\":".getBytes();
    static final byte[] appUpdateAlertMessageKey = "\"AppUpdateAlertMessage\":".getBytes();
    static final byte[] appUpdateAlertMessageCommaKey = ",\"AppUpdateAlertMessage\":".getBytes();
    static final byte[] appUpdateRequiredAlertTitleKey = "\"AppUpdateRequiredAlertTitle\":".getBytes();
    static final byte[] appUpdateRequiredAlertTitleCommaKey = ",\"AppUpdateRequiredAlertTitle\":".getBytes();
    static final byte[] appUpdateRequiredAlertMessageKey = "\"AppUpdateRequiredAlertMessage\":".getBytes();
    static final byte[] commaAppUpdateRequiredAlertMessageKey = ",\"AppUpdateRequiredAlertMessage\":".getBytes();
    static final byte[] usageSendFirstIntervalKey = "\"UsageSendFirstInterval\":".getBytes();
    static final byte[] commaUsageSendFirstIntervalKey = ",\"UsageSendFirstInterval\":".getBytes();
    static final byte[] usageSendRepeatIntervalKey = "\"UsageSendRepeatInterval\":".getBytes();
    static final byte[] commaUsageSendRepeatIntervalKey = ",\"UsageSendRepeatInterval\":".getBytes();
    static final byte[] advertiseUserAgentKey = "\"AdvertiseUserAgent\":".getBytes();
    static final byte[] commaAdvertiseUserAgentKey = ",\"AdvertiseUserAgent\":".getBytes();
    static final byte[] advertiseUserAgentTrueKey = "\"AdvertiseUserAgent\":true".getBytes();
    static final byte[] commaAdvertiseUserAgentTrueKey = ",\"AdvertiseUserAgent\":true".getBytes();
    static final byte[] advertiseRefererKey = "\"AdvertiseReferer\":".getBytes();
    static final byte[] commaAdvertiseRefererKey = ",\"AdvertiseReferer\":".getBytes();
    static final byte[] advertiseRefererTrueKey = "\"AdvertiseReferer\":true".getBytes();
    static final byte[] commaAdvertiseRefererTrueKey = ",\"AdvertiseReferer\":true".getBytes();
    static final byte[] webViewRefererStringKey = "\"WebViewRefererString\":".getBytes();
    static final byte[] commaWebViewRefererStringKey = ",\"WebViewRefererString\":".getBytes();
    static final byte[] embeddedYoutubeHTMLFormatStringKey = "\"EmbeddedYoutubeHTMLFormatString\":".getBytes();
    static final byte[] commaEmbeddedYoutubeHTMLFormatStringKey = ",\"EmbeddedYoutubeHTMLFormatString\":".getBytes();
    static final byte[] embeddedVimeoHTMLFormatStringKey = "\"EmbeddedVimeoHTMLFormatString\":".getBytes();
    static final byte[] commaEmbeddedVimeoHTMLFormatStringKey = ",\"EmbeddedVimeoHTMLFormatString\":".getBytes();
    static final byte[] embeddedHTML5VideoFormatStringKey = "\"EmbeddedHTML5VideoFormatString\":".getBytes();
    static final byte[] commaEmbeddedHTML5VideoFormatStringKey = ",\"EmbeddedHTML5VideoFormatString\":".getBytes();
    static final byte[] sectionPickerFolderIconImageURLStringKey = "\"SectionPickerFolderIconImageURLString\":".getBytes();
    static final byte[] commaSectionPickerFolderIconImageURLStringKey = ",\"SectionPickerFolderIconImageURLString\":".getBytes();
    static final byte[] sectionPickerFlipboardIconImageURLStringKey = "\"SectionPickerFlipboardIconImageURLString\":".getBytes();
    static final byte[] commaSectionPickerFlipboardIconImageURLStringKey = ",\"SectionPickerFlipboardIconImageURLString\":".getBytes();
    static final byte[] feedTemplateHTMLURLStringKey = "\"FeedTemplateHTMLURLString\":".getBytes();
    static final byte[] commaFeedTemplateHTMLURLStringKey = ",\"FeedTemplateHTMLURLString\":".getBytes();
    static final byte[] feedTemplateCSSURLStringKey = "\"FeedTemplateCSSURLString\":".getBytes();
    static final byte[] commaFeedTemplateCSSURLStringKey = ",\"FeedTemplateCSSURLString\":".getBytes();
    static final byte[] feedTemplateCSSURLStringLargeKey = "\"FeedTemplateCSSURLStringLarge\":".getBytes();
    static final byte[] commaFeedTemplateCSSURLStringLargeKey = ",\"FeedTemplateCSSURLStringLarge\":".getBytes();
    static final byte[] feedTemplateCSSURLStringXLargeKey = "\"FeedTemplateCSSURLStringXLarge\":".getBytes();
    static final byte[] commaFeedTemplateCSSURLStringXLargeKey = ",\"FeedTemplateCSSURLStringXLarge\":".getBytes();
    static final byte[] helpURLStringKey = "\"HelpURLString\":".getBytes();
    static final byte[] commaHelpURLStringKey = ",\"HelpURLString\":".getBytes();
    static final byte[] termsOfUseURLStringKey = "\"TermsOfUseURLString\":".getBytes();
    static final byte[] commaTermsOfUseURLStringKey = ",\"TermsOfUseURLString\":".getBytes();
    static final byte[] privacyPolicyURLStringKey = "\"PrivacyPolicyURLString\":".getBytes();
    static final byte[] commaPrivacyPolicyURLStringKey = ",\"PrivacyPolicyURLString\":".getBytes();
    static final byte[] accountHelpURLStringKey = "\"AccountHelpURLString\":".getBytes();
    static final byte[] commaAccountHelpURLStringKey = ",\"AccountHelpURLString\":".getBytes();
    static final byte[] inStoreDemoImageURLKey = "\"InStoreDemoImageURL\":".getBytes();
    static final byte[] commaInStoreDemoImageURLKey = ",\"InStoreDemoImageURL\":".getBytes();
    static final byte[] topStoriesRequestCountKey = "\"TopStoriesRequestCount\":".getBytes();
    static final byte[] commaTopStoriesRequestCountKey = ",\"TopStoriesRequestCount\":".getBytes();
    static final byte[] topStoriesLayoutFrequencyKey = "\"TopStoriesLayoutFrequency\":".getBytes();
    static final byte[] commaTopStoriesLayoutFrequencyKey = ",\"TopStoriesLayoutFrequency\":".getBytes();
    static final byte[] coverStoriesFeedIdentifierKey = "\"CoverStoriesFeedIdentifier\":".getBytes();
    static final byte[] commaCoverStoriesFeedIdentifierKey = ",\"CoverStoriesFeedIdentifier\":".getBytes();
    static final byte[] facebookSingleSignOnPermissionsKey = "\"FacebookSingleSignOnPermissions\":".getBytes();
    static final byte[] commaFacebookSingleSignOnPermissionsKey = ",\"FacebookSingleSignOnPermissions\":".getBytes();
    static final byte[] flipboardAccountPullIntervalKey = "\"FlipboardAccountPullInterval\":".getBytes();
    static final byte[] commaFlipboardAccountPullIntervalKey = ",\"FlipboardAccountPullInterval\":".getBytes();
    static final byte[] domainBlacklistKey = "\"DomainBlacklist\":".getBytes();
    static final byte[] commaDomainBlacklistKey = ",\"DomainBlacklist\":".getBytes();
    static final byte[] disableShareAddedSectionsKey = "\"DisableShareAddedSections\":".getBytes();
    static final byte[] commaDisableShareAddedSectionsKey = ",\"DisableShareAddedSections\":".getBytes();
    static final byte[] disableShareAddedSectionsTrueKey = "\"DisableShareAddedSections\":true".getBytes();
    static final byte[] commaDisableShareAddedSectionsTrueKey = ",\"DisableShareAddedSections\":true".getBytes();
    static final byte[] usageHostKey = "\"UsageHost\":".getBytes();
    static final byte[] commaUsageHostKey = ",\"UsageHost\":".getBytes();
    static final byte[] nanoInlineAMLKey = "\"NanoInlineAML\":".getBytes();
    static final byte[] commaNanoInlineAMLKey = ",\"NanoInlineAML\":".getBytes();
    static final byte[] nanoInlineAMLTrueKey = "\"NanoInlineAML\":true".getBytes();
    static final byte[] commaNanoInlineAMLTrueKey = ",\"NanoInlineAML\":true".getBytes();
    static final byte[] allowSingleCoreFlipmagRetinaSnapshotsKey = "\"AllowSingleCoreFlipmagRetinaSnapshots\":".getBytes();
    static final byte[] commaAllowSingleCoreFlipmagRetinaSnapshotsKey = ",\"AllowSingleCoreFlipmagRetinaSnapshots\":".getBytes();
    static final byte[] allowSingleCoreFlipmagRetinaSnapshotsTrueKey = "\"AllowSingleCoreFlipmagRetinaSnapshots\":true".getBytes();
    static final byte[] commaAllowSingleCoreFlipmagRetinaSnapshotsTrueKey = ",\"AllowSingleCoreFlipmagRetinaSnapshots\":true".getBytes();
    static final byte[] variantsKey = "\"variants\":".getBytes();
    static final byte[] commaVariantsKey = ",\"variants\":".getBytes();
    static final byte[] markLastPageReadDelayKey = "\"MarkLastPageReadDelay\":".getBytes();
    static final byte[] commaMarkLastPageReadDelayKey = ",\"MarkLastPageReadDelay\":".getBytes();
    static final byte[] adManagerJSURLStringKey = "\"AdManagerJSURLString\":".getBytes();
    static final byte[] commaAdManagerJSURLStringKey = ",\"AdManagerJSURLString\":".getBytes();
    static final byte[] flipItLaterFeedIdentifierKey = "\"FlipItLaterFeedIdentifier\":".getBytes();
    static final byte[] commaFlipItLaterFeedIdentifierKey = ",\"FlipItLaterFeedIdentifier\":".getBytes();
    static final byte[] allowMultiCoreRetinaSnapshotsKey = "\"AllowMultiCoreRetinaSnapshots\":".getBytes();
    static final byte[] commaAllowMultiCoreRetinaSnapshotsKey = ",\"AllowMultiCoreRetinaSnapshots\":".getBytes();
    static final byte[] allowMultiCoreRetinaSnapshotsTrueKey = "\"AllowMultiCoreRetinaSnapshots\":true".getBytes();
    static final byte[] commaAllowMultiCoreRetinaSnapshotsTrueKey = ",\"AllowMultiCoreRetinaSnapshots\":true".getBytes();
    static final byte[] activityRequestMaxItemsCountKey = "\"ActivityRequestMaxItemsCount\":".getBytes();
    static final byte[] commaActivityRequestMaxItemsCountKey = ",\"ActivityRequestMaxItemsCount\":".getBytes();
    static final byte[] trustedWebViewDomainPatternKey = "\"TrustedWebViewDomainPattern\":".getBytes();
    static final byte[] commaTrustedWebViewDomainPatternKey = ",\"TrustedWebViewDomainPattern\":".getBytes();
    static final byte[] allowRetinaPadSnapshotsKey = "\"AllowRetinaPadSnapshots\":".getBytes();
    static final byte[] commaAllowRetinaPadSnapshotsKey = ",\"AllowRetinaPadSnapshots\":".getBytes();
    static final byte[] allowRetinaPadSnapshotsTrueKey = "\"AllowRetinaPadSnapshots\":true".getBytes();
    static final byte[] commaAllowRetinaPadSnapshotsTrueKey = ",\"AllowRetinaPadSnapshots\":true".getBytes();
    static final byte[] allowRetinaPadFlipmagSnapshotsKey = "\"AllowRetinaPadFlipmagSnapshots\":".getBytes();
    static final byte[] commaAllowRetinaPadFlipmagSnapshotsKey = ",\"AllowRetinaPadFlipmagSnapshots\":".getBytes();
    static final byte[] allowRetinaPadFlipmagSnapshotsTrueKey = "\"AllowRetinaPadFlipmagSnapshots\":true".getBytes();
    static final byte[] commaAllowRetinaPadFlipmagSnapshotsTrueKey = ",\"AllowRetinaPadFlipmagSnapshots\":true".getBytes();
    static final byte[] allowRetinaPadFlipmagPreloadedSnapshotsKey = "\"AllowRetinaPadFlipmagPreloadedSnapshots\":".getBytes();
    static final byte[] commaAllowRetinaPadFlipmagPreloadedSnapshotsKey = ",\"AllowRetinaPadFlipmagPreloadedSnapshots\":".getBytes();
    static final byte[] allowRetinaPadFlipmagPreloadedSnapshotsTrueKey = "\"AllowRetinaPadFlipmagPreloadedSnapshots\":true".getBytes();
    static final byte[] commaAllowRetinaPadFlipmagPreloadedSnapshotsTrueKey = ",\"AllowRetinaPadFlipmagPreloadedSnapshots\":true".getBytes();

    static final byte[] flipboardCDNHostKey = "\"FlipboardCDNHost\":".getBytes();
    static final byte[] commaFlipboardCDNHostKey = ",\"FlipboardCDNHost\":".getBytes();
    /**
     * This key starts with a lowercase g even though it sits among capitalized config names.
     * writeAppConfig follows it with a hand-built object that maps FlipboardUri keys to Badge
     * objects.
     */
    static final byte[] geoCountryCodeKey = "\"geoCountryCode\":".getBytes();
    static final byte[] commaGeoCountryCodeKey = ",\"geoCountryCode\":".getBytes();
    /**
     * VendorSections holds an object whose values are lists. writeAppConfig writes it entry by
     * entry, with each key through the FlipboardUri write overload and each value through
     * writeList.
     */
    static final byte[] vendorSectionsKey = "\"VendorSections\":".getBytes();
    static final byte[] commaVendorSectionsKey = ",\"VendorSections\":".getBytes();
    /**
     * writeExtras writes this as the only member a Badge can have. Because nothing can come before
     * it, the bare form is the one used there.
     */
    static final byte[] flipboardCDNPrefixKey = "\"FlipboardCDNPrefix\":".getBytes();
    static final byte[] commaFlipboardCDNPrefixKey = ",\"FlipboardCDNPrefix\":".getBytes();
    static final byte[] childBrickKey = "\"childBrick\":".getBytes();
    static final byte[] childBrickSepKey = ",\"childBrick\":".getBytes();
    static final byte[] urlKey = "\"url\":".getBytes();
    static final byte[] commaUrlKey = ",\"url\":".getBytes();
    static final byte[] sectionIDKey = "\"sectionID\":".getBytes();
    static final byte[] commaSectionIDKey = ",\"sectionID\":".getBytes();
    static final byte[] templatePathKey = "\"templatePath\":".getBytes();
    static final byte[] commaTemplatePathKey = ",\"templatePath\":".getBytes();
    static final byte[] partnerIDKey = "\"partnerID\":".getBytes();
    static final byte[] commaPartnerIDKey = ",\"partnerID\":".getBytes();
    static final byte[] nextPageKeyKey = "\"nextPageKey\":".getBytes();
    static final byte[] commaNextPageKeyKey = ",\"nextPageKey\":".getBytes();
    static final byte[] sectionIDTypeKey = "\"sectionIDType\":".getBytes();
    static final byte[] commaSectionIDTypeKey = ",\"sectionIDType\":".getBytes();
    static final byte[] versionKey = "\"version\":".getBytes();
    static final byte[] commaVersionKey = ",\"version\":".getBytes();
    static final byte[] privateKey = "\"private\":".getBytes();
    static final byte[] commaPrivateKey = ",\"private\":".getBytes();
    static final byte[] privateTrueKey = "\"private\":true".getBytes();
    static final byte[] commaPrivateTrueKey = ",\"private\":true".getBytes();
    static final byte[] alertMessageKey = "\"alertMessage\":".getBytes();
    static final byte[] commaAlertMessageKey = ",\"alertMessage\":".getBytes();
    static final byte[] alertLinkKey = "\"alertLink\":".getBytes();
    static final byte[] commaAlertLinkKey = ",\"alertLink\":".getBytes();
    static final byte[] countKey = "\"count\":".getBytes();
    static final byte[] commaCountKey = ",\"count\":".getBytes();
    static final byte[] hashCodeKey = "\"hashCode\":".getBytes();
    static final byte[] commaHashCodeKey = ",\"hashCode\":".getBytes();
    static final byte[] sortValueKey = "\"sortValue\":".getBytes();
    static final byte[] commaSortValueKey = ",\"sortValue\":".getBytes();
    static final byte[] rssTextKey = "\"rssText\":".getBytes();
    static final byte[] commaRssTextKey = ",\"rssText\":".getBytes();
    static final byte[] rssBaseURLKey = "\"rssBaseURL\":".getBytes();
    static final byte[] commaRssBaseURLKey = ",\"rssBaseURL\":".getBytes();
    static final byte[] feedTitleKey = "\"feedTitle\":".getBytes();
    static final byte[] commaFeedTitleKey = ",\"feedTitle\":".getBytes();
    static final byte[] feedUrlKey = "\"feedUrl\":".getBytes();
    static final byte[] commaFeedUrlKey = ",\"feedUrl\":".getBytes();
    static final byte[] excerptTextKey = "\"excerptText\":".getBytes();
    static final byte[] commaExcerptTextKey = ",\"excerptText\":".getBytes();
    static final byte[] inlineXlargeURLKey = "\"inlineXlargeURL\":".getBytes();
    static final byte[] commaInlineXlargeURLKey = ",\"inlineXlargeURL\":".getBytes();
    static final byte[] inlineLargeURLKey = "\"inlineLargeURL\":".getBytes();
    static final byte[] commaInlineLargeURLKey = ",\"inlineLargeURL\":".getBytes();
    static final byte[] inlineMediumURLKey = "\"inlineMediumURL\":".getBytes();
    static final byte[] commaInlineMediumURLKey = ",\"inlineMediumURL\":".getBytes();
    static final byte[] inlineSmallURLKey = "\"inlineSmallURL\":".getBytes();
    static final byte[] commaInlineSmallURLKey = ",\"inlineSmallURL\":".getBytes();
    static final byte[] xlargeURLKey = "\"xlargeURL\":".getBytes();
    static final byte[] commaXlargeURLKey = ",\"xlargeURL\":".getBytes();
    static final byte[] largeURLKey = "\"largeURL\":".getBytes();
    static final byte[] commaLargeURLKey = ",\"largeURL\":".getBytes();
    static final byte[] mediumURLKey = "\"mediumURL\":".getBytes();
    static final byte[] commaMediumURLKey = ",\"mediumURL\":".getBytes();
    static final byte[] smallURLKey = "\"smallURL\":".getBytes();
    static final byte[] commaSmallURLKey = ",\"smallURL\":".getBytes();
    /**
     * Underscored names such as original_width and portrait_width keep that spelling in the
     * output. writeItem(Story) writes originalWidth, originalHeight and originalHints under the
     * three original_ names, and portraitWidth and portraitHeight under the portrait_ ones further
     * down.
     */
    static final byte[] originalWidthKey = "\"original_width\":".getBytes();
    static final byte[] commaOriginalWidthKey = ",\"original_width\":".getBytes();
    static final byte[] originalHeightKey = "\"original_height\":".getBytes();
    static final byte[] commaOriginalHeightKey = ",\"original_height\":".getBytes();
    static final byte[] originalHintsKey = "\"original_hints\":".getBytes();
    static final byte[] commaOriginalHintsKey = ",\"original_hints\":".getBytes();
    static final byte[] remoteServiceItemIDKey = "\"remoteServiceItemID\":".getBytes();
    static final byte[] commaRemoteServiceItemIDKey = ",\"remoteServiceItemID\":".getBytes();
    static final byte[] readButtonCaptionKey = "\"readButtonCaption\":".getBytes();
    static final byte[] commaReadButtonCaptionKey = ",\"readButtonCaption\":".getBytes();
    static final byte[] sourceMagazineURLKey = "\"sourceMagazineURL\":".getBytes();
    static final byte[] commaSourceMagazineURLKey = ",\"sourceMagazineURL\":".getBytes();
    static final byte[] posterFrameURLKey = "\"posterFrameURL\":".getBytes();
    static final byte[] commaPosterFrameURLKey = ",\"posterFrameURL\":".getBytes();
    static final byte[] ingestionTimeKey = "\"ingestionTime\":".getBytes();
    static final byte[] commaIngestionTimeKey = ",\"ingestionTime\":".getBytes();
    static final byte[] topStoryKey = "\"topStory\":".getBytes();
    static final byte[] commaTopStoryKey = ",\"topStory\":".getBytes();
    static final byte[] topStoryTrueKey = "\"topStory\":true".getBytes();
    static final byte[] commaTopStoryTrueKey = ",\"topStory\":true".getBytes();
    static final byte[] canLikeKey = "\"canLike\":".getBytes();
    static final byte[] commaCanLikeKey = ",\"canLike\":".getBytes();
    static final byte[] canLikeTrueKey = "\"canLike\":true".getBytes();
    static final byte[] commaCanLikeTrueKey = ",\"canLike\":true".getBytes();
    static final byte[] isLikedKey = "\"isLiked\":".getBytes();
    static final byte[] commaIsLikedKey = ",\"isLiked\":".getBytes();
    static final byte[] isLikedTrueKey = "\"isLiked\":true".getBytes();
    static final byte[] commaIsLikedTrueKey = ",\"isLiked\":true".getBytes();
    static final byte[] canReplyKey = "\"canReply\":".getBytes();
    static final byte[] commaCanReplyKey = ",\"canReply\":".getBytes();
    static final byte[] canReplyTrueKey = "\"canReply\":true".getBytes();
    static final byte[] commaCanReplyTrueKey = ",\"canReply\":true".getBytes();
    static final byte[] nsfwKey = "\"nsfw\":".getBytes();
    static final byte[] commaNsfwKey = ",\"nsfw\":".getBytes();
    static final byte[] sourceURLKey = "\"sourceURL\":".getBytes();
    static final byte[] commaSourceURLKey = ",\"sourceURL\":".getBytes();
    static final byte[] allowFullscreenImageKey = "\"allowFullscreenImage\":".getBytes();
    static final byte[] commaAllowFullscreenImageKey = ",\"allowFullscreenImage\":".getBytes();
    static final byte[] allowFullscreenImageTrueKey = "\"allowFullscreenImage\":true".getBytes();
    static final byte[] commaAllowFullscreenImageTrueKey = ",\"allowFullscreenImage\":true".getBytes();
    static final byte[] hideOnCoverKey = "\"hideOnCover\":".getBytes();
    static final byte[] commaHideOnCoverKey = ",\"hideOnCover\":".getBytes();
    static final byte[] hideOnCoverTrueKey = "\"hideOnCover\":true".getBytes();
    static final byte[] commaHideOnCoverTrueKey = ",\"hideOnCover\":true".getBytes();
    static final byte[] authorDescriptionKey = "\"authorDescription\":".getBytes();
    static final byte[] commaAuthorDescriptionKey = ",\"authorDescription\":".getBytes();
    static final byte[] authorLocationKey = "\"authorLocation\":".getBytes();
    static final byte[] commaAuthorLocationKey = ",\"authorLocation\":".getBytes();
    static final byte[] hostDisplayNameKey = "\"hostDisplayName\":".getBytes();
    static final byte[] commaHostDisplayNameKey = ",\"hostDisplayName\":".getBytes();
    static final byte[] totalCountKey = "\"totalCount\":".getBytes();
    static final byte[] commaTotalCountKey = ",\"totalCount\":".getBytes();
    /**
     * The member name is the upper-case EOS. writeItem(Story) writes it from item.eos, and only
     * when that flag is true, so the member reads true whenever it is present.
     */
    static final byte[] EOSKey = "\"EOS\":".getBytes();
    static final byte[] commaEOSKey = ",\"EOS\":".getBytes();
    static final byte[] EOSTrueKey = "\"EOS\":true".getBytes();
    static final byte[] commaEOSTrueKey = ",\"EOS\":true".getBytes();
    static final byte[] neverLoadMoreKey = "\"neverLoadMore\":".getBytes();
    static final byte[] commaNeverLoadMoreKey = ",\"neverLoadMore\":".getBytes();
    static final byte[] neverLoadMoreTrueKey = "\"neverLoadMore\":true".getBytes();
    static final byte[] commaNeverLoadMoreTrueKey = ",\"neverLoadMore\":true".getBytes();
    static final byte[] urlsKey = "\"urls\":".getBytes();
    static final byte[] commaUrlsKey = ",\"urls\":".getBytes();
    static final byte[] referredByItemsKey = "\"referredByItems\":".getBytes();
    static final byte[] commaReferredByItemsKey = ",\"referredByItems\":".getBytes();
    static final byte[] articleKey = "\"article\":".getBytes();
    static final byte[] commaArticleKey = ",\"article\":".getBytes();
    static final byte[] originalKey = "\"original\":".getBytes();
    static final byte[] commaOriginalKey = ",\"original\":".getBytes();
    static final byte[] displayNativeKey = "\"displayNative\":".getBytes();
    static final byte[] commaDisplayNativeKey = ",\"displayNative\":".getBytes();
    static final byte[] displayNativeTrueKey = "\"displayNative\":true".getBytes();
    static final byte[] commaDisplayNativeTrueKey = ",\"displayNative\":true".getBytes();
    static final byte[] canUnreadKey = "\"canUnread\":".getBytes();
    static final byte[] commaCanUnreadKey = ",\"canUnread\":".getBytes();
    static final byte[] canUnreadTrueKey = "\"canUnread\":true".getBytes();
    static final byte[] commaCanUnreadTrueKey = ",\"canUnread\":true".getBytes();
    static final byte[] algorithmKey = "\"algorithm\":".getBytes();
    static final byte[] commaAlgorithmKey = ",\"algorithm\":".getBytes();
    static final byte[] scoreKey = "\"score\":".getBytes();
    static final byte[] commaScoreKey = ",\"score\":".getBytes();

	// Pre-encoded JSON key fragments, each with and without a leading comma; "true" variants
	// carry the value as well.
    public JsonWriter(OutputStream stream) {
        // The given stream is wrapped in a Utf8Writer and handed to BaseSerializer, and every
        // write, writeBytes, writeRaw and writeValue call in this class goes through that base.
        // The stream is neither closed nor flushed here, so the caller keeps ownership of it.
        super(new Utf8Writer(stream));
    }

    /**
     * Static fields declared after the constructor are still initialized when the class loads,
     * before any instance exists. Each one comes from its own literal, so their position in the
     * file has no effect on the bytes.
     */
    final static byte[] crossPostsKey = "\"crossPosts\":".getBytes();
    final static byte[] commaCrossPostsKey = ",\"crossPosts\":".getBytes();

    final static byte[] canReadKey = "\"canRead\":".getBytes();
    final static byte[] commaCanReadKey = ",\"canRead\":".getBytes();
    final static byte[] canReadTrueKey = "\"canRead\":true".getBytes();
    final static byte[] commaCanReadTrueKey = ",\"canRead\":true".getBytes();

    final static byte[] rssCustomClassesKey = "\"rssCustomClasses\":".getBytes();
    final static byte[] commaRssCustomClassesKey = ",\"rssCustomClasses\":".getBytes();

    final static byte[] locationKey = "\"location\":".getBytes();
    final static byte[] commaLocationKey = ",\"location\":".getBytes();

    final static byte[] noItemsTextKey = "\"noItemsText\":".getBytes();
    final static byte[] commaNoItemsTextKey = ",\"noItemsText\":".getBytes();

    final static byte[] magnetDataKey = "\"magnetData\":".getBytes();
    final static byte[] commaMagnetDataKey = ",\"magnetData\":".getBytes();

    final static byte[] inlineMediumPortraitURLKey = "\"inlineMediumPortraitURL\":".getBytes();
    final static byte[] commaInlineMediumPortraitURLKey = ",\"inlineMediumPortraitURL\":".getBytes();

    final static byte[] inlineLargePortraitURLKey = "\"inlineLargePortraitURL\":".getBytes();
    final static byte[] commaInlineLargePortraitURLKey = ",\"inlineLargePortraitURL\":".getBytes();

    final static byte[] portraitWidthKey = "\"portrait_width\":".getBytes();
    final static byte[] commaPortraitWidthKey = ",\"portrait_width\":".getBytes();

    final static byte[] portraitHeightKey = "\"portrait_height\":".getBytes();
    final static byte[] commaPortraitHeightKey = ",\"portrait_height\":".getBytes();

    final static byte[] videoSiteURLKey = "\"videoSiteURL\":".getBytes();
    final static byte[] commaVideoSiteURLKey = ",\"videoSiteURL\":".getBytes();

    final static byte[] videoEmbedHTMLKey = "\"videoEmbedHTML\":".getBytes();
    final static byte[] commaVideoEmbedHTMLKey = ",\"videoEmbedHTML\":".getBytes();

    final static byte[] inReplyToIDKey = "\"inReplyToID\":".getBytes();
    final static byte[] commaInReplyToIDKey = ",\"inReplyToID\":".getBytes();

    final static byte[] licenseKey = "\"license\":".getBytes();
    final static byte[] commaLicenseKey = ",\"license\":".getBytes();

    final static byte[] isTextHTMLKey = "\"isTextHTML\":".getBytes();
    final static byte[] commaIsTextHTMLKey = ",\"isTextHTML\":".getBytes();
    final static byte[] isTextHTMLTrueKey = "\"isTextHTML\":true".getBytes();
    final static byte[] commaIsTextHTMLTrueKey = ",\"isTextHTML\":true".getBytes();

    final static byte[] plainTextKey = "\"plainText\":".getBytes();
    final static byte[] commaPlainTextKey = ",\"plainText\":".getBytes();

    final static byte[] viaServiceKey = "\"viaService\":".getBytes();
    final static byte[] commaViaServiceKey = ",\"viaService\":".getBytes();

    final static byte[] isReadKey = "\"isRead\":".getBytes();
    final static byte[] commaIsReadKey = ",\"isRead\":".getBytes();
    final static byte[] isReadTrueKey = "\"isRead\":true".getBytes();
    final static byte[] commaIsReadTrueKey = ",\"isRead\":true".getBytes();

    final static byte[] reasonKey = "\"reason\":".getBytes();
    final static byte[] commaReasonKey = ",\"reason\":".getBytes();

    final static byte[] actionKey  = "\"action\":".getBytes();
    final static byte[] commaActionKey = ",\"action\":".getBytes();

    final static byte[] userKey = "\"user\":".getBytes();
    final static byte[] commaUserKey = ",\"user\":".getBytes();

    final static byte[] h264URLKey = "\"h264URL\":".getBytes();
    final static byte[] commaH264URLKey = ",\"h264URL\":".getBytes();

    final static byte[] hideTimelineDateKey = "\"hideTimelineDate\":".getBytes();
    final static byte[] commaHideTimelineDateKey = ",\"hideTimelineDate\":".getBytes();
    final static byte[] hideTimelineDateTrueKey = "\"hideTimelineDate\":true".getBytes();
    final static byte[] commaHideTimelineDateTrueKey = ",\"hideTimelineDate\":true".getBytes();

    final static byte[] disableFullBleedKey = "\"disableFullBleed\":".getBytes();
    final static byte[] commaDisableFullBleedKey = ",\"disableFullBleed\":".getBytes();
    final static byte[] disableFullBleedTrueKey = "\"disableFullBleed\":true".getBytes();
    final static byte[] commaDisableFullBleedTrueKey = ",\"disableFullBleed\":true".getBytes();

    final static byte[] isStarredKey = "\"isStarred\":".getBytes();
    final static byte[] commaIsStarredKey = ",\"isStarred\":".getBytes();
    final static byte[] isStarredTrueKey = "\"isStarred\":true".getBytes();
    final static byte[] commaIsStarredTrueKey = ",\"isStarred\":true".getBytes();

    final static byte[] canFetchCommentaryKey = "\"canFetchCommentary\":".getBytes();
    final static byte[] commaCanFetchCommentaryKey = ",\"canFetchCommentary\":".getBytes();
    final static byte[] canFetchCommentaryTrueKey = "\"canFetchCommentary\":true".getBytes();
    final static byte[] commaCanFetchCommentaryTrueKey = ",\"canFetchCommentary\":true".getBytes();

    final static byte[] nameKey = "\"name\":".getBytes();
    final static byte[] commaNameKey = ",\"name\":".getBytes();

    final static byte[] locationTypeKey = "\"locationType\":".getBytes();
    final static byte[] commaLocationTypeKey = ",\"locationType\":".getBytes();
    final static byte[] latKey = "\"lat\":".getBytes();
    final static byte[] commaLatKey = ",\"lat\":".getBytes();
    final static byte[] lonKey = "\"lon\":".getBytes();
    final static byte[] commaLonKey = ",\"lon\":".getBytes();
    /**
     * Note the lowercase d in unreadRemoteid, which matches remoteid above. writeAccount,
     * writeItem(FolderItem), writeDocument and writeAccountInfo use this pair, and the FullItem
     * branch of write(Object) uses the upper-case copy of the same bytes.
     */
    final static byte[] unreadRemoteIdKey = "\"unreadRemoteid\":".getBytes();
    final static byte[] unreadRemoteIdSepKey = ",\"unreadRemoteid\":".getBytes();

    final static byte[] campaignTargetKey = "\"campaignTarget\":".getBytes();
    final static byte[] campaignTargetKeyComma = ",\"campaignTarget\":".getBytes();
    /**
     * partnerId here ends in a lowercase d, while partnerIDKey above spells partnerID.
     * writeAccount uses this form and writeMetadata uses the other, so an AccountData and a Stats
     * object carry members whose names differ only in case.
     */
    final static byte[] partnerIdKey = "\"partnerId\":".getBytes();
    final static byte[] commaPartnerIdKey = ",\"partnerId\":".getBytes();
    final static byte[] referringTextKey = "\"referringText\":".getBytes();
    final static byte[] commaReferringTextKey = ",\"referringText\":".getBytes();
    final static byte[] linkTypeKey = "\"linkType\":".getBytes();
    final static byte[] commaLinkTypeKey = ",\"linkType\":".getBytes();
    final static byte[] usernameKey = "\"username\":".getBytes();
    final static byte[] commaUsernameKey = ",\"username\":".getBytes();

    /**
     * userID with capital letters is a different member from the userid that userIdKey writes.
     * writeLink uses this pair. writeCommentary, writeItem(Story), writeUserResponse,
     * writeAccountInfo, writeUserServices and writeStateResponse use userIdKey.
     */
    final static byte[] userIDKey = "\"userID\":".getBytes();
    final static byte[] commaUserIDKey = ",\"userID\":".getBytes();

    final static byte[] unselectedImageNameKey = "\"unselectedImageName\":".getBytes();
    final static byte[] commaUnselectedImageNameKey = ",\"unselectedImageName\":".getBytes();
    final static byte[] selectedImageNameKey = "\"selectedImageName\":".getBytes();
    final static byte[] commaSelectedImageNameKey = ",\"selectedImageName\":".getBytes();
    final static byte[] maskImageNameKey = "\"maskImageName\":".getBytes();
    final static byte[] commaMaskImageNameKey = ",\"maskImageName\":".getBytes();
    final static byte[] selectedBackgroundColorKey = "\"selectedBackgroundColor\":".getBytes();
    final static byte[] commaSelectedBackgroundColorKey = ",\"selectedBackgroundColor\":".getBytes();
    final static byte[] selectedPhotoImageNameKey = "\"selectedPhotoImageName\":".getBytes();
    final static byte[] commaSelectedPhotoImageNameKey = ",\"selectedPhotoImageName\":".getBytes();
    final static byte[] unselectedPhotoImageNameKey = "\"unselectedPhotoImageName\":".getBytes();
    final static byte[] commaUnselectedPhotoImageNameKey = ",\"unselectedPhotoImageName\":".getBytes();
    final static byte[] preselectedKey = "\"preselected\":".getBytes();
    final static byte[] commaPreselectedKey = ",\"preselected\":".getBytes();
    final static byte[] preselectedTrueKey = "\"preselected\":true".getBytes();
    final static byte[] commaPreselectedTrueKey = ",\"preselected\":true".getBytes();
    final static byte[] positionKey = "\"position\":".getBytes();
    final static byte[] commaPositionKey = ",\"position\":".getBytes();

    final static byte[] categoryListKey = "\"categoryList\":".getBytes();
    final static byte[] categoryListSepKey = ",\"categoryList\":".getBytes();
    final static byte[] categoryListWeightKey = "\"categoryListWeight\":".getBytes();
    final static byte[] categoryListWeightSepKey = ",\"categoryListWeight\":".getBytes();
    final static byte[] categoryKey = "\"category\":".getBytes();
    final static byte[] commaCategoryKey = ",\"category\":".getBytes();
    final static byte[] categoryTitleKey = "\"categoryTitle\":".getBytes();
    final static byte[] commaCategoryTitleKey = ",\"categoryTitle\":".getBytes();
    final static byte[] categoryWeightKey = "\"categoryWeight\":".getBytes();
    final static byte[] commaCategoryWeightKey = ",\"categoryWeight\":".getBytes();
    final static byte[] weightKey = "\"weight\":".getBytes();
    final static byte[] commaWeightKey = ",\"weight\":".getBytes();
    final static byte[] titleSuffixKey = "\"titleSuffix\":".getBytes();
    final static byte[] commaTitleSuffixKey = ",\"titleSuffix\":".getBytes();

    /**
     * sectionTitle appears in FolderItem and DocumentData objects. writeItem(FolderItem) and
     * writeDocument both take it from a field of the same name.
     */
    final static byte[] sectionTitleKey = "\"sectionTitle\":".getBytes();
    final static byte[] commaSectionTitleKey = ",\"sectionTitle\":".getBytes();
    final static byte[] verifiedKey = "\"verified\":".getBytes();
    final static byte[] commaVerifiedKey = ",\"verified\":".getBytes();
    final static byte[] verifiedTrueKey = "\"verified\":true".getBytes();
    final static byte[] commaVerifiedTrueKey = ",\"verified\":true".getBytes();
    final static byte[] flipsterKey = "\"flipster\":".getBytes();
    final static byte[] commaFlipsterKey = ",\"flipster\":".getBytes();
    final static byte[] flipsterTrueKey = "\"flipster\":true".getBytes();
    final static byte[] commaFlipsterTrueKey = ",\"flipster\":true".getBytes();

    final static byte[] resultsKey = "\"results\":".getBytes();
    final static byte[] commaResultsKey = ",\"results\":".getBytes();
    /**
     * writeItem(FolderItem) writes item.pageKey under the member name pageKey. FeedItem's
     * pageToken, in write(Object), is a different member with its own upper-case key.
     */
    final static byte[] pageKeyJsonKey = "\"pageKey\":".getBytes();
    final static byte[] commaPageKeyJsonKey = ",\"pageKey\":".getBytes();

    final static byte[] unreadCountKey = "\"unreadCount\":".getBytes();
    final static byte[] commaUnreadCountKey = ",\"unreadCount\":".getBytes();
    final static byte[] categoryidKey = "\"categoryid\":".getBytes();
    final static byte[] commaCategoryidKey = ",\"categoryid\":".getBytes();
    final static byte[] canFavoriteKey = "\"canFavorite\":".getBytes();
    final static byte[] commaCanFavoriteKey = ",\"canFavorite\":".getBytes();
    final static byte[] canFavoriteTrueKey = "\"canFavorite\":true".getBytes();
    final static byte[] commaCanFavoriteTrueKey = ",\"canFavorite\":true".getBytes();
    final static byte[] feedFetchingDisabledKey = "\"feedFetchingDisabled\":".getBytes();
    final static byte[] commaFeedFetchingDisabledKey = ",\"feedFetchingDisabled\":".getBytes();
    final static byte[] feedFetchingDisabledTrueKey = "\"feedFetchingDisabled\":true".getBytes();
    final static byte[] commaFeedFetchingDisabledTrueKey = ",\"feedFetchingDisabled\":true".getBytes();

    /**
     * myServices and myReadLaterServices both hold arrays of AccountInfo objects.
     * writeAccountInfoList writes them, for a SocialBlock in writeUserResponse and for a
     * StatsBlock in writeUserServices.
     */
    final static byte[] myServicesKey  ="\"myServices\":".getBytes();
    final static byte[] commaMyServicesKey = ",\"myServices\":".getBytes();
    final static byte[] myReadLaterServicesKey  ="\"myReadLaterServices\":".getBytes();
    final static byte[] commaMyReadLaterServicesKey = ",\"myReadLaterServices\":".getBytes();

    final static byte[] statesKey  ="\"states\":".getBytes();
    final static byte[] commaStatesKey = ",\"states\":".getBytes();

    final static byte[] userInfoKey = "\"userInfo\":".getBytes();
    final static byte[] commaUserInfoKey = ",\"userInfo\":".getBytes();

    final static byte[] emailKey = "\"email\":".getBytes();
    final static byte[] commaEmailKey = ",\"email\":".getBytes();
    final static byte[] imageKey  ="\"image\":".getBytes();
    final static byte[] commaImageKey = ",\"image\":".getBytes();
    final static byte[] profileURLKey = "\"profileURL\":".getBytes();
    final static byte[] commaProfileURLKey = ",\"profileURL\":".getBytes();
    /**
     * The member is the all-lowercase screenname, although the AccountInfo field is screenName.
     * The comma twin is spelled commaScreennameKey.
     */
    final static byte[] screenNameKey = "\"screenname\":".getBytes();
    final static byte[] commaScreennameKey = ",\"screenname\":".getBytes();

    final static byte[] confirmedEmailKey = "\"confirmedEmail\":".getBytes();
    final static byte[] commaConfirmedEmailKey = ",\"confirmedEmail\":".getBytes();
    final static byte[] confirmedEmailTrueKey = "\"confirmedEmail\":true".getBytes();
    final static byte[] commaConfirmedEmailTrueKey = ",\"confirmedEmail\":true".getBytes();
    final static byte[] isNewKey = "\"isNew\":".getBytes();
    final static byte[] commaIsNewKey = ",\"isNew\":".getBytes();
    final static byte[] isNewTrueKey = "\"isNew\":true".getBytes();
    final static byte[] commaIsNewTrueKey = ",\"isNew\":true".getBytes();

    final static byte[] stateRevisionsKey  ="\"stateRevisions\":".getBytes();
    final static byte[] commaStateRevisionsKey  =",\"stateRevisions\":".getBytes();
    final static byte[] coverSectionsKey  ="\"coverSections\":".getBytes();
    final static byte[] commaCoverSectionsKey  =",\"coverSections\":".getBytes();
    /**
     * The underscored flap_ names are written by writeSectionCuration. Its fields flapCuration and
     * flapCoverSections feed them.
     */
    final static byte[] flapCurationKey  ="\"flap_curation\":".getBytes();
    final static byte[] commaFlapCurationKey  =",\"flap_curation\":".getBytes();
    final static byte[] flapCoverSectionsKey  ="\"flap_coverSections\":".getBytes();
    final static byte[] commaFlapCoverSectionsKey  =",\"flap_coverSections\":".getBytes();
    final static byte[] stateKey  ="\"state\":".getBytes();
    final static byte[] commaStateKey = ",\"state\":".getBytes();
    final static byte[] revisionKey  ="\"revision\":".getBytes();
    final static byte[] commaRevisionKey  = ",\"revision\":".getBytes();
    final static byte[] hiddenURLStringsKey = "\"hiddenURLStrings\":".getBytes();
    final static byte[] commaHiddenURLStringsKey = ",\"hiddenURLStrings\":".getBytes();
    final static byte[] mutedAuthorsKey = "\"mutedAuthors\":".getBytes();
    final static byte[] commaMutedAuthorsKey = ",\"mutedAuthors\":".getBytes();
    final static byte[] tocSectionsKey  ="\"tocSections\":".getBytes();
    final static byte[] commaTocSectionsKey = ",\"tocSections\":".getBytes();
    final static byte[] mutedAuthorsForSectionIdentifiersKey = "\"mutedAuthorsForSectionIdentifiers\":".getBytes();
    final static byte[] commaMutedAuthorsForSectionIdentifiersKey = ",\"mutedAuthorsForSectionIdentifiers\":".getBytes();
    final static byte[] coverStoriesHiddenKey = "\"coverStoriesHidden\":".getBytes();
    final static byte[] commaCoverStoriesHiddenKey = ",\"coverStoriesHidden\":".getBytes();
    final static byte[] coverStoriesHiddenTrueKey = "\"coverStoriesHidden\":true".getBytes();
    final static byte[] commaCoverStoriesHiddenTrueKey = ",\"coverStoriesHidden\":true".getBytes();
    final static byte[] authorIDKey = "\"authorID\":".getBytes();
    final static byte[] commaAuthorIDKey = ",\"authorID\":".getBytes();
    final static byte[] serviceNameKey = "\"serviceName\":".getBytes();
    final static byte[] commaServiceNameKey = ",\"serviceName\":".getBytes();
    final static byte[] dateModifiedKey = "\"dateModified\":".getBytes();
    final static byte[] commaDateModifiedKey = ",\"dateModified\":".getBytes();

    final static byte[] dataKey = "\"data\":".getBytes();
    final static byte[] commaDataKey = ",\"data\":".getBytes();
    final static byte[] unmodifiedKey  = "\"unmodified\":".getBytes();
    final static byte[] commaUnmodifiedKey  = ",\"unmodified\":".getBytes();
    final static byte[] unmodifiedTrueKey  = "\"unmodified\":true".getBytes();
    final static byte[] commaUnmodifiedTrueKey  = ",\"unmodified\":true".getBytes();
    /**
     * writeFlags writes Flags.placeHolder through this pair, and the output name adds an is prefix
     * that the field does not have. isUnreadModeKey below does the same for the field unreadOnly.
     */
    final static byte[] isPlaceHolderKey = "\"isPlaceHolder\":".getBytes();
    final static byte[] commaIsPlaceHolderKey = ",\"isPlaceHolder\":".getBytes();
    final static byte[] isPlaceHolderTrueKey = "\"isPlaceHolder\":true".getBytes();
    final static byte[] commaIsPlaceHolderTrueKey = ",\"isPlaceHolder\":true".getBytes();
    final static byte[] isUnreadModeKey = "\"isUnreadMode\":".getBytes();
    final static byte[] commaIsUnreadModeKey = ",\"isUnreadMode\":".getBytes();
    final static byte[] isUnreadModeTrueKey = "\"isUnreadMode\":true".getBytes();
    final static byte[] commaIsUnreadModeTrueKey = ",\"isUnreadMode\":true".getBytes();

	/*
	 * Serializes the config model types to JSON by writing pre-encoded key bytes followed by each
	 * value. Fields that hold a default value are left out of the object.
	 */
    // Pre-encoded JSON keys; the "_COMMA" forms are used after an earlier field has been written.
    static final byte[] TYPE_KEY = "\"type\":".getBytes();
    /**
     * This upper-case set repeats the bytes of camel-case keys above; TYPE_KEY holds the same
     * bytes as typeKey, for example. The inline branches of write(Object) and
     * writeImage(ImageBlock) use this set, and the other private writers use the camel-case one.
     * Changing a member name therefore means editing both copies, or the same member will be
     * spelled differently in different objects.
     */
    static final byte[] TYPE_KEY_COMMA = ",\"type\":".getBytes();
    static final byte[] IMAGE_URL_KEY = "\"imageURL\":".getBytes();
    static final byte[] IMAGE_URL_KEY_COMMA = ",\"imageURL\":".getBytes();
    static final byte[] WIDTH_KEY = "\"width\":".getBytes();
    static final byte[] WIDTH_KEY_COMMA = ",\"width\":".getBytes();
    static final byte[] HEIGHT_KEY = "\"height\":".getBytes();
    static final byte[] HEIGHT_KEY_COMMA = ",\"height\":".getBytes();
    static final byte[] PER_ROW_KEY = "\"perRow\":".getBytes();
    static final byte[] PER_ROW_KEY_COMMA = ",\"perRow\":".getBytes();
    static final byte[] SUCCESS_KEY = "\"success\":".getBytes();
    static final byte[] SUCCESS_KEY_COMMA = ",\"success\":".getBytes();
    static final byte[] SUCCESS_TRUE = "\"success\":true".getBytes();
    static final byte[] SUCCESS_TRUE_COMMA = ",\"success\":true".getBytes();
    static final byte[] CODE_KEY = "\"code\":".getBytes();
    static final byte[] CODE_KEY_COMMA = ",\"code\":".getBytes();
    static final byte[] TIME_KEY = "\"time\":".getBytes();
    static final byte[] TIME_KEY_COMMA = ",\"time\":".getBytes();
    static final byte[] ERROR_CODE_KEY = "\"errorcode\":".getBytes();
    static final byte[] ERROR_CODE_KEY_COMMA = ",\"errorcode\":".getBytes();
    static final byte[] ERROR_MESSAGE_KEY = "\"errormessage\":".getBytes();
    static final byte[] ERROR_MESSAGE_KEY_COMMA = ",\"errormessage\":".getBytes();
    static final byte[] ITEMS_KEY = "\"items\":".getBytes();
    static final byte[] ITEMS_KEY_COMMA = ",\"items\":".getBytes();
    static final byte[] SERVICE_KEY = "\"service\":".getBytes();
    static final byte[] SERVICE_KEY_COMMA = ",\"service\":".getBytes();
    static final byte[] AUTHOR_DISPLAY_NAME_KEY = "\"authorDisplayName\":".getBytes();
    static final byte[] AUTHOR_DISPLAY_NAME_KEY_COMMA = ",\"authorDisplayName\":".getBytes();
    static final byte[] AUTHOR_URL_KEY = "\"authorURL\":".getBytes();
    static final byte[] AUTHOR_URL_KEY_COMMA = ",\"authorURL\":".getBytes();
    static final byte[] USER_ID_KEY = "\"userid\":".getBytes();
    static final byte[] USER_ID_KEY_COMMA = ",\"userid\":".getBytes();
    static final byte[] AUTHOR_IMAGE_URL_KEY = "\"authorImageURL\":".getBytes();
    static final byte[] AUTHOR_IMAGE_URL_KEY_COMMA = ",\"authorImageURL\":".getBytes();
    static final byte[] DATE_CREATED_KEY = "\"dateCreated\":".getBytes();
    static final byte[] DATE_CREATED_KEY_COMMA = ",\"dateCreated\":".getBytes();
    static final byte[] SECTION_LINKS_KEY = "\"sectionLinks\":".getBytes();
    static final byte[] SECTION_LINKS_KEY_COMMA = ",\"sectionLinks\":".getBytes();
    static final byte[] SECTION_KEY = "\"section\":".getBytes();
    static final byte[] SECTION_KEY_COMMA = ",\"section\":".getBytes();
    static final byte[] SECTIONS_KEY = "\"sections\":".getBytes();
    static final byte[] SECTIONS_KEY_COMMA = ",\"sections\":".getBytes();
    static final byte[] EDITIONS_KEY = "\"editions\":".getBytes();
    static final byte[] EDITIONS_KEY_COMMA = ",\"editions\":".getBytes();
    static final byte[] DISPLAY_NAME_KEY = "\"displayName\":".getBytes();
    /**
     * This key has no comma form. The CategoryGroup branch of write(Object) tests
     * sectionsToChooseFrom first, when nothing has been written yet, so the bare form is always
     * the right one there.
     */
    static final byte[] SECTIONS_TO_CHOOSE_FROM_KEY = "\"SectionsToChooseFrom\":".getBytes();
    static final byte[] DEFAULT_SECTIONS_KEY = "\"DefaultSections\":".getBytes();
    static final byte[] DEFAULT_SECTIONS_KEY_COMMA = ",\"DefaultSections\":".getBytes();
    static final byte[] TITLE_KEY = "\"title\":".getBytes();
    static final byte[] TITLE_KEY_COMMA = ",\"title\":".getBytes();
    static final byte[] DESCRIPTION_KEY = "\"description\":".getBytes();
    static final byte[] DESCRIPTION_KEY_COMMA = ",\"description\":".getBytes();
    static final byte[] ICON_KEY = "\"icon\":".getBytes();
    static final byte[] ICON_KEY_COMMA = ",\"icon\":".getBytes();
    static final byte[] IS_FAVICON_KEY = "\"isFavicon\":".getBytes();
    static final byte[] IS_FAVICON_KEY_COMMA = ",\"isFavicon\":".getBytes();
    static final byte[] CATEGORIES_KEY = "\"categories\":".getBytes();
    static final byte[] CATEGORIES_KEY_COMMA = ",\"categories\":".getBytes();
    static final byte[] REMOTE_ID_KEY = "\"remoteid\":".getBytes();
    static final byte[] REMOTE_ID_KEY_COMMA = ",\"remoteid\":".getBytes();
    static final byte[] HIDE_LIKES_IN_SOCIAL_CARD_KEY_COMMA = ",\"hideLikesInSocialCard\":".getBytes();
    static final byte[] SERVICES_KEY = "\"services\":".getBytes();
    static final byte[] SERVICES_KEY_COMMA = ",\"services\":".getBytes();
    static final byte[] CHILD_BRICK_KEY = "\"childBrick\":".getBytes();
    static final byte[] CHILD_BRICK_KEY_COMMA = ",\"childBrick\":".getBytes();
    static final byte[] VERSION_KEY = "\"version\":".getBytes();
    static final byte[] VERSION_KEY_COMMA = ",\"version\":".getBytes();
    static final byte[] COUNT_KEY = "\"count\":".getBytes();
    static final byte[] COUNT_KEY_COMMA = ",\"count\":".getBytes();
    static final byte[] SOURCE_MAGAZINE_URL_KEY = "\"sourceMagazineURL\":".getBytes();
    static final byte[] SOURCE_MAGAZINE_URL_KEY_COMMA = ",\"sourceMagazineURL\":".getBytes();
    static final byte[] UNREAD_REMOTE_ID_KEY = "\"unreadRemoteid\":".getBytes();
    static final byte[] UNREAD_REMOTE_ID_KEY_COMMA = ",\"unreadRemoteid\":".getBytes();
    static final byte[] CATEGORY_LIST_KEY = "\"categoryList\":".getBytes();
    static final byte[] CATEGORY_LIST_KEY_COMMA = ",\"categoryList\":".getBytes();
    static final byte[] CATEGORY_LIST_WEIGHT_KEY = "\"categoryListWeight\":".getBytes();
    static final byte[] CATEGORY_LIST_WEIGHT_KEY_COMMA = ",\"categoryListWeight\":".getBytes();
    static final byte[] CATEGORY_KEY = "\"category\":".getBytes();
    static final byte[] CATEGORY_KEY_COMMA = ",\"category\":".getBytes();
    static final byte[] CATEGORY_LABEL_KEY = "\"categoryLabel\":".getBytes();
    static final byte[] CATEGORY_LABEL_KEY_COMMA = ",\"categoryLabel\":".getBytes();
    static final byte[] CATEGORY_WEIGHT_KEY = "\"categoryWeight\":".getBytes();
    static final byte[] CATEGORY_WEIGHT_KEY_COMMA = ",\"categoryWeight\":".getBytes();
    static final byte[] SORT_WEIGHT_KEY = "\"sortWeight\":".getBytes();
    static final byte[] SORT_WEIGHT_KEY_COMMA = ",\"sortWeight\":".getBytes();
    static final byte[] SOURCE_TYPE_KEY = "\"sourceType\":".getBytes();
    static final byte[] SOURCE_TYPE_KEY_COMMA = ",\"sourceType\":".getBytes();
    static final byte[] SOURCE_LABEL_KEY = "\"sourceLabel\":".getBytes();
    static final byte[] SOURCE_LABEL_KEY_COMMA = ",\"sourceLabel\":".getBytes();
    static final byte[] FEATURED_KEY = "\"featured\":".getBytes();
    static final byte[] FEATURED_KEY_COMMA = ",\"featured\":".getBytes();
    static final byte[] HIDDEN_KEY = "\"hidden\":".getBytes();
    static final byte[] HIDDEN_KEY_COMMA = ",\"hidden\":".getBytes();
    static final byte[] TOP_ITEMS_KEY = "\"topItems\":".getBytes();
    static final byte[] TOP_ITEMS_KEY_COMMA = ",\"topItems\":".getBytes();
    static final byte[] PAGE_TOKEN_KEY = "\"pageToken\":".getBytes();
    static final byte[] PAGE_TOKEN_KEY_COMMA = ",\"pageToken\":".getBytes();
    static final byte[] indexKey = "\"index\":".getBytes();
    static final byte[] commaIndexKey = ",\"index\":".getBytes();
    static final byte[] authorNameKey = "\"authorName\":".getBytes();
    static final byte[] commaAuthorNameKey = ",\"authorName\":".getBytes();

    // Writes the supported model objects as JSON; other types go to the base serializer.
    @Override
    public final void write(Object obj) throws IOException {
        // count holds how many members the current inline branch has written; zero selects a bare
        // key and anything higher the comma form. Each branch sets it to 0 just before writing its
        // opening brace, so no tally leaks from one branch to another.
        int count;
        // The first matching instanceof test wins. If one of these model types extends another,
        // the test for the subtype must stay above the test for the supertype, or the object will
        // be written with the supertype's members only.
        if (obj instanceof ImageBlock) {
            writeImage((ImageBlock) obj);
        } else if (obj instanceof Response) {
            Response response = (Response) obj;
            if (response == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            // success is written only when it is true. It is the first member checked, so the bare
            // key is used and count becomes 1 with no choice to make. A false success is left out
            // entirely rather than written as false.
            if (response.success) {
                count = 0 + 1;
                write(SUCCESS_KEY);
                write(response.success);
            }
            if (response.code != 0) {
                // count2 is computed before the key so that the key choice still sees the old
                // count; it is stored back only after the value. Example: success false, code 404
                // and time 0 leave count at 0 here, so the output starts {"code":404 with no
                // comma, and count becomes 1.
                int count2 = count + 1;
                write(count == 0 ? CODE_KEY : CODE_KEY_COMMA);
                write(response.code);
                count = count2;
            }
            // time is compared with 0L, so a zero time counts as unset and is dropped. The same
            // test recurs for time in FullItem, FeedItem and MagazineItem below.
            if (response.time != 0L) {
                int count2 = count + 1;
                write(count == 0 ? TIME_KEY : TIME_KEY_COMMA);
                write(response.time);
                count = count2;
            }
            if (response.errorCode != 0) {
                int count2 = count + 1;
                write(count == 0 ? ERROR_CODE_KEY : ERROR_CODE_KEY_COMMA);
                write(response.errorCode);
                count = count2;
            }
            // errorMessage is dropped only when it is null. An empty string is not null, so it
            // passes this test and is written.
            if (response.errorMessage != null) {
                int count2 = count + 1;
                write(count == 0 ? ERROR_MESSAGE_KEY : ERROR_MESSAGE_KEY_COMMA);
                write(response.errorMessage);
                count = count2;
            }
            // items is the last member, so its branch does not advance count. The array puts a
            // comma before every element but the first: three items give [a,b,c], and an empty
            // list gives []. Each element goes through writePost, which writes null bytes for a
            // null element.
            if (response.items != null) {
                write(count == 0 ? ITEMS_KEY : ITEMS_KEY_COMMA);
                List<ResponseItem> list = response.items;
                if (list == null) {
                    write(NULL_VALUE);
                } else {
                    write('[');
                    int i = 0;
                    for (ResponseItem responseItem : list) {
                        int next = i + 1;
                        if (i > 0) {
                            write(',');
                        }
                        writePost(responseItem);
                        i = next;
                    }
                    write(']');
                }
            }
            write('}');
        } else if (obj instanceof ResponseItem) {
            // A bare ResponseItem goes straight to writePost, the same writer used for the
            // elements of Response.items above, so both paths produce identical objects.
            writePost((ResponseItem) obj);
        } else if (obj instanceof Commentary) {
            writeCommentary((Commentary) obj);
        } else if (obj instanceof FeedGroup) {
            // FeedGroup shares the writeImage name with ImageBlock. Overload resolution on the
            // cast picks the FeedGroup version, which writes the same image members with the
            // camel-case keys and adds a nested section.
            writeImage((FeedGroup) obj);
        } else if (obj instanceof SectionList) {
            SectionList sectionList = (SectionList) obj;
            if (sectionList == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            // sections is checked first, so its key is fixed to the bare form. Each FeaturedItem
            // goes through writeSection, which decides the separators inside its own nested
            // object.
            if (sectionList.sections != null) {
                count = 0 + 1;
                write(SECTIONS_KEY);
                List<FeaturedItem> sections = sectionList.sections;
                if (sections == null) {
                    write(NULL_VALUE);
                } else {
                    write('[');
                    int i = 0;
                    for (FeaturedItem featuredItem : sections) {
                        int next = i + 1;
                        if (i > 0) {
                            write(',');
                        }
                        writeSection(featuredItem);
                        i = next;
                    }
                    write(']');
                }
            }
            // editions closes the object, so count is read but not advanced. Example: sections
            // null and editions holding one edition gives {"editions":[{...}]} with the bare key.
            // With sections present, the comma form follows its closing bracket.
            if (sectionList.editions != null) {
                write(count == 0 ? EDITIONS_KEY : EDITIONS_KEY_COMMA);
                List<Edition> editions = sectionList.editions;
                if (editions == null) {
                    write(NULL_VALUE);
                } else {
                    write('[');
                    int i = 0;
                    for (Edition edition : editions) {
                        int next = i + 1;
                        if (i > 0) {
                            write(',');
                        }
                        writeEdition(edition);
                        i = next;
                    }
                    write(']');
                }
            }
            write('}');
        } else if (obj instanceof Edition) {
            writeEdition((Edition) obj);
        } else if (obj instanceof CategoryGroup) {
            CategoryGroup categoryGroup = (CategoryGroup) obj;
            if (categoryGroup == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            // Both lists hold Category entries and are written by writeTabList; with both fields
            // null the branch produces {}. defaultSections takes the comma form only when
            // sectionsToChooseFrom was written before it.
            if (categoryGroup.sectionsToChooseFrom != null) {
                count = 0 + 1;
                write(SECTIONS_TO_CHOOSE_FROM_KEY);
                writeTabList(categoryGroup.sectionsToChooseFrom);
            }
            if (categoryGroup.defaultSections != null) {
                write(count == 0 ? DEFAULT_SECTIONS_KEY : DEFAULT_SECTIONS_KEY_COMMA);
                writeTabList(categoryGroup.defaultSections);
            }
            write('}');
        } else if (obj instanceof FeaturedItem) {
            writeSection((FeaturedItem) obj);
        } else if (obj instanceof CategoryBlock) {
            CategoryBlock categoryBlock = (CategoryBlock) obj;
            if (categoryBlock == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            // title is first, so the bare key is used and count becomes 1 directly.
            if (categoryBlock.title != null) {
                count = 0 + 1;
                write(TITLE_KEY);
                write(categoryBlock.title);
            }
            // Each CategoryItem in the list goes through writeExamples, which writes only a title
            // and an examples member. categories is last, so count is not advanced.
            if (categoryBlock.categories != null) {
                write(count == 0 ? CATEGORIES_KEY : CATEGORIES_KEY_COMMA);
                List<CategoryItem> list2 = categoryBlock.categories;
                if (list2 == null) {
                    write(NULL_VALUE);
                } else {
                    write('[');
                    int i = 0;
                    for (CategoryItem categoryItem : list2) {
                        int next = i + 1;
                        if (i > 0) {
                            write(',');
                        }
                        writeExamples(categoryItem);
                        i = next;
                    }
                    write(']');
                }
            }
            write('}');
        } else if (obj instanceof CategoryItem) {
            writeExamples((CategoryItem) obj);
        } else if (obj instanceof GuideSectionItem) {
            writeTag((GuideSectionItem) obj);
        } else if (obj instanceof Post) {
            writeServiceConfig((Post) obj);
        } else if (obj instanceof Section) {
            writeServiceItem((Section) obj);
        } else if (obj instanceof PostList) {
            PostList postList = (PostList) obj;
            if (postList == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            // PostList repeats the title, description, icon and isFavicon chain that
            // writeServiceConfig and writeItem(FolderItem) also use, then adds services. Each Post
            // in services is written by writeServiceConfig, the same writer used for a bare Post.
            if (postList.title != null) {
                count = 0 + 1;
                write(TITLE_KEY);
                write(postList.title);
            }
            if (postList.description != null) {
                int count2 = count + 1;
                write(count == 0 ? DESCRIPTION_KEY : DESCRIPTION_KEY_COMMA);
                write(postList.description);
                count = count2;
            }
            if (postList.icon != null) {
                int count2 = count + 1;
                write(count == 0 ? ICON_KEY : ICON_KEY_COMMA);
                write(postList.icon);
                count = count2;
            }
            // isFavicon is written only when true, so the member, when present, always reads true;
            // a false value never appears.
            if (postList.isFavicon) {
                int count2 = count + 1;
                write(count == 0 ? IS_FAVICON_KEY : IS_FAVICON_KEY_COMMA);
                write(postList.isFavicon);
                count = count2;
            }
            // services closes the object and does not advance count. Example: title and
            // description null, icon set, services holding two posts gives
            // {"icon":...,"services":[{...},{...}]}.
            if (postList.services != null) {
                write(count == 0 ? SERVICES_KEY : SERVICES_KEY_COMMA);
                List<Post> services = postList.services;
                if (services == null) {
                    write(NULL_VALUE);
                } else {
                    write('[');
                    int i = 0;
                    for (Post post : services) {
                        int next = i + 1;
                        if (i > 0) {
                            write(',');
                        }
                        writeServiceConfig(post);
                        i = next;
                    }
                    write(']');
                }
            }
            write('}');
        } else if (obj instanceof Article) {
            // Article goes to writeAppConfig and Badge to writeExtras. Those two writers are also
            // reached from inside writeAppConfig, through its geoCountryCode map.
            writeAppConfig((Article) obj);
        } else if (obj instanceof Badge) {
            writeExtras((Badge) obj);
        } else if (obj instanceof Holder) {
            Holder holder = (Holder) obj;
            if (holder == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            // Holder carries the image members of ImageBlock plus section and childBrick. Those
            // two are handed to whichever write overload fits their declared types, so their JSON
            // shape depends on those types rather than on this branch.
            if (holder.imageUrl != null) {
                count = 0 + 1;
                write(IMAGE_URL_KEY);
                write(holder.imageUrl);
            }
            // width, height and perRow are dropped when zero. Example: imageUrl null, width 0,
            // height 200 gives {"height":200} with the bare HEIGHT_KEY, because count is still 0
            // when height is reached.
            if (holder.width != 0) {
                int count2 = count + 1;
                write(count == 0 ? WIDTH_KEY : WIDTH_KEY_COMMA);
                write(holder.width);
                count = count2;
            }
            if (holder.height != 0) {
                int count2 = count + 1;
                write(count == 0 ? HEIGHT_KEY : HEIGHT_KEY_COMMA);
                write(holder.height);
                count = count2;
            }
            if (holder.perRow != 0) {
                int count2 = count + 1;
                write(count == 0 ? PER_ROW_KEY : PER_ROW_KEY_COMMA);
                write(holder.perRow);
                count = count2;
            }
            if (holder.section != null) {
                int count2 = count + 1;
                write(count == 0 ? SECTION_KEY : SECTION_KEY_COMMA);
                write(holder.section);
                count = count2;
            }
            // childBrick is the last member and does not advance count.
            if (holder.childBrick != null) {
                write(count == 0 ? CHILD_BRICK_KEY : CHILD_BRICK_KEY_COMMA);
                write(holder.childBrick);
            }
            write('}');
        } else if (obj instanceof Stats) {
            writeMetadata((Stats) obj);
        } else if (obj instanceof Story) {
            writeItem((Story) obj);
        } else if (obj instanceof Album) {
            writeLocation((Album) obj);
        } else if (obj instanceof AuthorInfo) {
            writeTextBlock((AuthorInfo) obj);
        } else if (obj instanceof AccountData) {
            writeAccount((AccountData) obj);
        } else if (obj instanceof LinkData) {
            writeLink((LinkData) obj);
        } else if (obj instanceof Category) {
            writeTab((Category) obj);
        } else if (obj instanceof RemoteItem) {
            // A RemoteItem has at most two members, remoteid then title; with both null the result
            // is {}.
            RemoteItem remoteItem = (RemoteItem) obj;
            if (remoteItem == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            if (remoteItem.remoteId != null) {
                count = 0 + 1;
                write(REMOTE_ID_KEY);
                write(remoteItem.remoteId);
            }
            if (remoteItem.title != null) {
                write(count == 0 ? TITLE_KEY : TITLE_KEY_COMMA);
                write(remoteItem.title);
            }
            write('}');
        } else if (obj instanceof FullItem) {
            // FullItem writes up to twenty-one members in a fixed order, and each one is guarded
            // by its own default test. The order of the branches here is the order of the members
            // in the output, so moving a branch moves its member.
            FullItem fullItem = (FullItem) obj;
            if (fullItem == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            if (fullItem.title != null) {
                count = 0 + 1;
                write(TITLE_KEY);
                write(fullItem.title);
            }
            if (fullItem.description != null) {
                int count2 = count + 1;
                write(count == 0 ? DESCRIPTION_KEY : DESCRIPTION_KEY_COMMA);
                write(fullItem.description);
                count = count2;
            }
            if (fullItem.icon != null) {
                int count2 = count + 1;
                write(count == 0 ? ICON_KEY : ICON_KEY_COMMA);
                write(fullItem.icon);
                count = count2;
            }
            if (fullItem.isFavicon) {
                int count2 = count + 1;
                write(count == 0 ? IS_FAVICON_KEY : IS_FAVICON_KEY_COMMA);
                write(fullItem.isFavicon);
                count = count2;
            }
            // categoryList is handed to the write overload for its declared type, so its JSON
            // shape comes from that overload and not from this branch.
            if (fullItem.categoryList != null) {
                int count2 = count + 1;
                write(count == 0 ? CATEGORY_LIST_KEY : CATEGORY_LIST_KEY_COMMA);
                write(fullItem.categoryList);
                count = count2;
            }
            // The weights are doubles compared with 0.0d, so a weight of exactly zero, negative
            // zero included, is dropped. Any other value passes the test and reaches write, NaN
            // included.
            if (fullItem.categoryListWeight != 0.0d) {
                int count2 = count + 1;
                write(count == 0 ? CATEGORY_LIST_WEIGHT_KEY : CATEGORY_LIST_WEIGHT_KEY_COMMA);
                write(fullItem.categoryListWeight);
                count = count2;
            }
            if (fullItem.version != null) {
                int count2 = count + 1;
                write(count == 0 ? VERSION_KEY : VERSION_KEY_COMMA);
                write(fullItem.version);
                count = count2;
            }
            if (fullItem.time != 0L) {
                int count2 = count + 1;
                write(count == 0 ? TIME_KEY : TIME_KEY_COMMA);
                write(fullItem.time);
                count = count2;
            }
            // fullItem.count is a field of the model; the bare count is the local separator tally.
            // The two are unrelated, and only the local one decides the key form.
            if (fullItem.count != 0L) {
                int count2 = count + 1;
                write(count == 0 ? COUNT_KEY : COUNT_KEY_COMMA);
                write(fullItem.count);
                count = count2;
            }
            if (fullItem.category != null) {
                int count2 = count + 1;
                write(count == 0 ? CATEGORY_KEY : CATEGORY_KEY_COMMA);
                write(fullItem.category);
                count = count2;
            }
            if (fullItem.categoryLabel != null) {
                int count2 = count + 1;
                write(count == 0 ? CATEGORY_LABEL_KEY : CATEGORY_LABEL_KEY_COMMA);
                write(fullItem.categoryLabel);
                count = count2;
            }
            if (fullItem.categoryWeight != 0.0d) {
                int count2 = count + 1;
                write(count == 0 ? CATEGORY_WEIGHT_KEY : CATEGORY_WEIGHT_KEY_COMMA);
                write(fullItem.categoryWeight);
                count = count2;
            }
            if (fullItem.service != null) {
                int count2 = count + 1;
                write(count == 0 ? SERVICE_KEY : SERVICE_KEY_COMMA);
                write(fullItem.service);
                count = count2;
            }
            if (fullItem.remoteId != null) {
                int count2 = count + 1;
                write(count == 0 ? REMOTE_ID_KEY : REMOTE_ID_KEY_COMMA);
                write(fullItem.remoteId);
                count = count2;
            }
            if (fullItem.sortWeight != 0.0d) {
                int count2 = count + 1;
                write(count == 0 ? SORT_WEIGHT_KEY : SORT_WEIGHT_KEY_COMMA);
                write(fullItem.sortWeight);
                count = count2;
            }
            if (fullItem.sourceType != null) {
                int count2 = count + 1;
                write(count == 0 ? SOURCE_TYPE_KEY : SOURCE_TYPE_KEY_COMMA);
                write(fullItem.sourceType);
                count = count2;
            }
            if (fullItem.sourceLabel != null) {
                int count2 = count + 1;
                write(count == 0 ? SOURCE_LABEL_KEY : SOURCE_LABEL_KEY_COMMA);
                write(fullItem.sourceLabel);
                count = count2;
            }
            if (fullItem.unreadRemoteId != null) {
                int count2 = count + 1;
                write(count == 0 ? UNREAD_REMOTE_ID_KEY : UNREAD_REMOTE_ID_KEY_COMMA);
                write(fullItem.unreadRemoteId);
                count = count2;
            }
            if (fullItem.imageURL != null) {
                int count2 = count + 1;
                write(count == 0 ? IMAGE_URL_KEY : IMAGE_URL_KEY_COMMA);
                write(fullItem.imageURL);
                count = count2;
            }
            // featured and hidden are written only when true, so either member, when present,
            // reads true.
            if (fullItem.featured) {
                int count2 = count + 1;
                write(count == 0 ? FEATURED_KEY : FEATURED_KEY_COMMA);
                write(fullItem.featured);
                count = count2;
            }
            // hidden is the last member, so count is not advanced after it.
            if (fullItem.hidden) {
                write(count == 0 ? HIDDEN_KEY : HIDDEN_KEY_COMMA);
                write(fullItem.hidden);
            }
            write('}');
        } else if (obj instanceof FeedItem) {
            // FeedItem shares its success, code, time, errorcode and errormessage header with
            // Response and MagazineItem. It then writes topItems and items as FolderItem arrays
            // and ends with pageToken.
            FeedItem feedItem = (FeedItem) obj;
            if (feedItem == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            if (feedItem.success) {
                count = 0 + 1;
                write(SUCCESS_KEY);
                write(feedItem.success);
            }
            if (feedItem.code != 0) {
                int count2 = count + 1;
                write(count == 0 ? CODE_KEY : CODE_KEY_COMMA);
                write(feedItem.code);
                count = count2;
            }
            if (feedItem.time != 0L) {
                int count2 = count + 1;
                write(count == 0 ? TIME_KEY : TIME_KEY_COMMA);
                write(feedItem.time);
                count = count2;
            }
            if (feedItem.errorCode != 0) {
                int count2 = count + 1;
                write(count == 0 ? ERROR_CODE_KEY : ERROR_CODE_KEY_COMMA);
                write(feedItem.errorCode);
                count = count2;
            }
            if (feedItem.errorMessage != null) {
                int count2 = count + 1;
                write(count == 0 ? ERROR_MESSAGE_KEY : ERROR_MESSAGE_KEY_COMMA);
                write(feedItem.errorMessage);
                count = count2;
            }
            if (feedItem.topItems != null) {
                int count2 = count + 1;
                write(count == 0 ? TOP_ITEMS_KEY : TOP_ITEMS_KEY_COMMA);
                // writeItemList writes null bytes for a null list, but this branch calls it only
                // for a non-null list, so the member is always an array here. Every element goes
                // through writeItem(FolderItem), which can recurse into child folders.
                writeItemList(feedItem.topItems);
                count = count2;
            }
            if (feedItem.items != null) {
                int count2 = count + 1;
                write(count == 0 ? ITEMS_KEY : ITEMS_KEY_COMMA);
                writeItemList(feedItem.items);
                count = count2;
            }
            // pageToken closes the object and does not advance count. Example: success true and
            // pageToken set, with nothing between them, give {"success":true,"pageToken":...}.
            if (feedItem.pageToken != null) {
                write(count == 0 ? PAGE_TOKEN_KEY : PAGE_TOKEN_KEY_COMMA);
                write(feedItem.pageToken);
            }
            write('}');
        } else if (obj instanceof FolderItem) {
            writeItem((FolderItem) obj);
        } else if (obj instanceof MagazineItem) {
            // MagazineItem repeats the response header of Response and FeedItem, and
            // sourceMagazineURL is its only member of its own.
            MagazineItem magazineItem = (MagazineItem) obj;
            if (magazineItem == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            if (magazineItem.success) {
                count = 0 + 1;
                write(SUCCESS_KEY);
                write(magazineItem.success);
            }
            if (magazineItem.code != 0) {
                int count2 = count + 1;
                write(count == 0 ? CODE_KEY : CODE_KEY_COMMA);
                write(magazineItem.code);
                count = count2;
            }
            if (magazineItem.time != 0L) {
                int count2 = count + 1;
                write(count == 0 ? TIME_KEY : TIME_KEY_COMMA);
                write(magazineItem.time);
                count = count2;
            }
            if (magazineItem.errorCode != 0) {
                int count2 = count + 1;
                write(count == 0 ? ERROR_CODE_KEY : ERROR_CODE_KEY_COMMA);
                write(magazineItem.errorCode);
                count = count2;
            }
            if (magazineItem.errorMessage != null) {
                int count2 = count + 1;
                write(count == 0 ? ERROR_MESSAGE_KEY : ERROR_MESSAGE_KEY_COMMA);
                write(magazineItem.errorMessage);
                count = count2;
            }
            // sourceMagazineURL is the last member, so count is not advanced. writeItem(Story)
            // writes the same member name with the camel-case key.
            if (magazineItem.sourceMagazineURL != null) {
                write(count == 0 ? SOURCE_MAGAZINE_URL_KEY : SOURCE_MAGAZINE_URL_KEY_COMMA);
                write(magazineItem.sourceMagazineURL);
            }
            write('}');
        } else if (obj instanceof DocumentData) {
            // The remaining types each go to a private writer, and the writer names do not always
            // match the model names. SocialBlock, for instance, is written by writeUserResponse
            // and BrickBlock by writeStateItem, so follow the call rather than the name when
            // tracing a type.
            writeDocument((DocumentData) obj);
        } else if (obj instanceof SocialBlock) {
            writeUserResponse((SocialBlock) obj);
        } else if (obj instanceof AccountInfo) {
            writeAccountInfo((AccountInfo) obj);
        } else if (obj instanceof StatsBlock) {
            writeUserServices((StatsBlock) obj);
        } else if (obj instanceof SectionCuration) {
            writeSectionCuration((SectionCuration) obj);
        } else if (obj instanceof ListBlock) {
            writeStateResponse((ListBlock) obj);
        } else if (obj instanceof ColorBlock) {
            writeUserSettings((ColorBlock) obj);
        } else if (obj instanceof FontBlock) {
            writeSectionMap((FontBlock) obj);
        } else if (obj instanceof BrickBlock) {
            writeStateItem((BrickBlock) obj);
        } else if (obj instanceof Flags) {
            writeFlags((Flags) obj);
        } else {
            // Any other object goes to BaseSerializer.write unchanged. A null argument fails every
            // instanceof test above and reaches the base as well.
            super.write(obj);
        }
    }

    /**
     * Writes imageURL, width, height and perRow, each only when set, with the upper-case key set.
     * i does the job that count does in write(Object): zero picks a bare key. Example: imageURL
     * null, width 100, height 50 gives {"width":100,"height":50}.
     */
    private void writeImage(ImageBlock imageBlock) throws IOException {
        if (imageBlock == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (imageBlock.imageURL != null) {
            i = 0 + 1;
            write(IMAGE_URL_KEY);
            write(imageBlock.imageURL);
        }
        if (imageBlock.width != 0) {
            int next = i + 1;
            write(i == 0 ? WIDTH_KEY : WIDTH_KEY_COMMA);
            write(imageBlock.width);
            i = next;
        }
        if (imageBlock.height != 0) {
            int next = i + 1;
            write(i == 0 ? HEIGHT_KEY : HEIGHT_KEY_COMMA);
            write(imageBlock.height);
            i = next;
        }
        // perRow is last, so i is not advanced after it.
        if (imageBlock.perRow != 0) {
            write(i == 0 ? PER_ROW_KEY : PER_ROW_KEY_COMMA);
            write(imageBlock.perRow);
        }
        write('}');
    }

    /**
     * These two hold the same bytes as imageUrlKey2 and commaCommentaryKey. writeTag uses the
     * first and writePost the second, so an edit to one spelling must be copied to its twin for
     * both objects to stay the same.
     */
    static final byte[] imageUrlKeyAfterComma = ",\"imageURL\":".getBytes();
    static final byte[] commentaryKeyAfterComma = ",\"commentary\":".getBytes();
    /**
     * Writes one ResponseItem with a boolean, mustWriteComma, in place of a counter. The flag is
     * false until the first member goes out and true from then on, so each later key takes its
     * comma form. The counts are written only when non-zero, and liked and shared only when true.
     * Example: id null, commentCount 0, likeCount 2 gives {"likeCount":2}.
     */
    private void writePost(ResponseItem responseItem) throws IOException {
        if (responseItem == null) {
            writeBytes(JsonWriter.nullBytes);
            return;
        }
        this.writeByte('{');
        boolean mustWriteComma = false;
        // id is tested first, so its key is always the bare form, and the branch only needs to set
        // the flag. writeValue writes the id itself.
        if (responseItem.id != null) {
            mustWriteComma = true;
            writeBytes(JsonWriter.idKey);
            writeValue(responseItem.id);
        }
        // The four counts are written with writeInt. A negative count is non-zero, so it passes
        // the test and is written.
        if (0 != responseItem.commentCount) {
            writeBytes(mustWriteComma ? JsonWriter.commentCountKeyAfterComma : JsonWriter.commentCountKey);
            this.writeInt(responseItem.commentCount);
            mustWriteComma = true;
        }
        if (0 != responseItem.likeCount) {
            writeBytes(mustWriteComma ? JsonWriter.likeCountKeyAfterComma : JsonWriter.likeCountKey);
            this.writeInt(responseItem.likeCount);
            mustWriteComma = true;
        }
        if (0 != responseItem.shareCount) {
            writeBytes(mustWriteComma ? JsonWriter.shareCountKeyAfterComma : JsonWriter.shareCountKey);
            this.writeInt(responseItem.shareCount);
            mustWriteComma = true;
        }
        if (0 != responseItem.genericCount) {
            writeBytes(mustWriteComma ? JsonWriter.genericCountKeyAfterComma : JsonWriter.genericCountKey);
            this.writeInt(responseItem.genericCount);
            mustWriteComma = true;
        }
        // liked and shared use the plain key followed by writeBoolean, and they are reached only
        // when true, so either member reads true whenever it appears.
        if (responseItem.liked) {
            writeBytes(mustWriteComma ? JsonWriter.likedKeyAfterComma : JsonWriter.likedKey);
            this.writeBoolean(responseItem.liked);
            mustWriteComma = true;
        }
        if (responseItem.shared) {
            this.writeBytes(mustWriteComma ? JsonWriter.sharedKeyAfterComma : JsonWriter.sharedKey);
            this.writeBoolean(responseItem.shared);
            mustWriteComma = true;
        }
        // commentaries becomes an array of objects written by writeCommentary. index counts
        // elements so that a comma comes before all but the first, and a null element in the list
        // comes out as null bytes through writeCommentary.
        if (responseItem.commentaries != null) {
            int index = 0;
            this.writeBytes(mustWriteComma ? JsonWriter.commentaryKeyAfterComma : JsonWriter.commentaryKey);
            final List<Commentary> list = responseItem.commentaries;
            if (list == null) {
                this.writeBytes(JsonWriter.nullBytes);
            }
            else {
                this.writeByte('[');
                for (final Commentary commentary : list) {
                    if (index++ > 0) {
                        this.writeByte(',');
                    }
                    this.writeCommentary(commentary);
                }
                this.writeByte(']');
            }
            mustWriteComma = true;
        }
        // inReplyToChain goes to the base class's writeList, so its elements are written however
        // that method writes them, not by any writer in this class.
        if (responseItem.inReplyToChain != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.inReplyToChainKeyAfterComma : JsonWriter.inReplyToChainKey);
            this.writeList(responseItem.inReplyToChain);
            mustWriteComma = true;
        }
        // ttl is a long and the last member, dropped when it is zero. mustWriteComma is not
        // updated after it because nothing follows.
        if (responseItem.ttl != 0L) {
            writeBytes(mustWriteComma ? JsonWriter.ttlKeyAfterComma : JsonWriter.ttlKey);
            writeLong(responseItem.ttl);
        }
        writeByte('}');
    }
    /**
     * Writes a Commentary's type, service, the author fields, userid, text, authorImageURL,
     * dateCreated and sectionLinks, in that order, each only when set. mustWriteComma picks the
     * key forms. Every value except dateCreated and sectionLinks goes through writeString.
     */
    private void writeCommentary(Commentary commentary) throws IOException {
        if (commentary == null) {
            writeBytes(JsonWriter.nullBytes);
            return;
        }
        this.writeByte('{');
        boolean mustWriteComma = false;
        // type is first, so its key is fixed to the bare form and the branch only sets the flag.
        if (commentary.type != null) {
            mustWriteComma = true;
            this.writeBytes(JsonWriter.typeKey);
            this.writeString(commentary.type);
        }
        if (commentary.service != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.serviceSepKey : JsonWriter.serviceKey);
            this.writeString(commentary.service);
            mustWriteComma = true;
        }
        if (commentary.authorUsername != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.authorUsernameKeyAfterComma : JsonWriter.authorUsernameKey);
            this.writeString(commentary.authorUsername);
            mustWriteComma = true;
        }
        if (commentary.authorDisplayName != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.authorDisplayNameSepKey : JsonWriter.authorDisplayNameKey);
            this.writeString(commentary.authorDisplayName);
            mustWriteComma = true;
        }
        if (commentary.authorUrl != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.authorUrlSepKey : JsonWriter.authorUrlKey);
            this.writeString(commentary.authorUrl);
            mustWriteComma = true;
        }
        if (commentary.userId != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.userIdSepKey : JsonWriter.userIdKey);
            this.writeString(commentary.userId);
            mustWriteComma = true;
        }
        if (commentary.text != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.textKeyAfterComma : JsonWriter.textKey);
            this.writeString(commentary.text);
            mustWriteComma = true;
        }
        if (commentary.authorImageUrl != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.authorImageUrlSepKey : JsonWriter.authorImageUrlKey);
            this.writeString(commentary.authorImageUrl);
            mustWriteComma = true;
        }
        // dateCreated is a long, dropped when it equals 0L.
        if (0L != commentary.dateCreated) {
            this.writeBytes(mustWriteComma ? JsonWriter.dateCreatedSepKey : JsonWriter.dateCreatedKey);
            this.writeLong(commentary.dateCreated);
            mustWriteComma = true;
        }
        // sectionLinks is last. writeLinkList writes an array of LinkData objects through
        // writeLink; its own null case cannot be reached from here because this guard has already
        // ruled out null.
        if (commentary.sectionLinks != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.sectionLinksSepKey : JsonWriter.sectionLinksKey);
            this.writeLinkList(commentary.sectionLinks);
        }
        this.writeByte('}');
    }
    /**
     * This FeedGroup overload writes the same four image members as the ImageBlock writer, using
     * the camel-case keys and mustWriteComma, and ends with a nested section object from
     * writeSection. Example: imageUrl set, width 0, perRow 3 gives {"imageURL":...,"perRow":3}.
     */
    private void writeImage(FeedGroup image) throws IOException {
        if (image == null) {
            writeBytes(JsonWriter.nullBytes);
            return;
        }
        this.writeByte('{');
        boolean mustWriteComma = false;
        if (image.imageUrl != null) {
            mustWriteComma = true;
            this.writeBytes(JsonWriter.imageUrlKey);
            this.writeString(image.imageUrl);
        }
        if (0 != image.width) {
            this.writeBytes(mustWriteComma ? JsonWriter.widthSepKey : JsonWriter.widthKey);
            this.writeInt(image.width);
            mustWriteComma = true;
        }
        if (0 != image.height) {
            this.writeBytes(mustWriteComma ? JsonWriter.heightSepKey : JsonWriter.heightKey);
            this.writeInt(image.height);
            mustWriteComma = true;
        }
        if (0 != image.perRow) {
            this.writeBytes(mustWriteComma ? JsonWriter.perRowSepKey : JsonWriter.perRowKey);
            this.writeInt(image.perRow);
            mustWriteComma = true;
        }
        // section is the last member. writeSection opens its own braces, so the value is a nested
        // object, or null bytes if the section handed to it is null.
        if (image.section != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.sectionSepKey : JsonWriter.sectionKey);
            this.writeSection(image.section);
        }
        this.writeByte('}');
    }
    /**
     * Writes displayName, locale, language and currentEdition, each only when set; currentEdition
     * appears only when true. With every field unset the result is {}.
     */
    private void writeEdition(Edition edition) throws IOException {
        if (edition == null) {
            writeBytes(JsonWriter.nullBytes);
            return;
        }
        this.writeByte('{');
        boolean mustWriteComma = false;
        if (edition.displayName != null) {
            mustWriteComma = true;
            this.writeBytes(JsonWriter.displayNameKey);
            this.writeString(edition.displayName);
        }
        if (edition.locale != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.localeKeyAfterComma : JsonWriter.localeKey);
            this.writeString(edition.locale);
            mustWriteComma = true;
        }
        if (edition.language != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.languageKeyAfterComma : JsonWriter.languageKey);
            this.writeString(edition.language);
            mustWriteComma = true;
        }
        // currentEdition is written as its plain key followed by writeBoolean, and this branch
        // runs only when the flag is true, so the member reads true whenever it is present.
        if (edition.currentEdition) {
            this.writeBytes(mustWriteComma ? JsonWriter.currentEditionKeyAfterComma : JsonWriter.currentEditionKey);
            this.writeBoolean(edition.currentEdition);
        }
        this.writeByte('}');
    }
    /**
     * Writes a FeaturedItem with two separator trackers at once. count is bumped before each key,
     * so a test of count == 1 means this member is the first; mustWriteComma is the other. Every
     * branch up to minVersion bumps count and sets the flag, so the two agree. Example: title
     * null, description and icon set gives descriptionKey at count 1, then commaIconKey at count
     * 2.
     */
    private void writeSection(FeaturedItem section) throws IOException {
        if (section == null) {
            writeBytes(JsonWriter.nullBytes);
            return;
        }
        int count = 0;
        this.writeByte('{');
        boolean mustWriteComma = false;
        if (section.title != null) {
            ++count;
            mustWriteComma = true;
            this.writeBytes(JsonWriter.titleKey);
            this.writeString(section.title);
        }
        if (section.description != null) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.descriptionKey : JsonWriter.commaDescriptionKey);
            this.writeString(section.description);
            mustWriteComma = true;
        }
        if (section.icon != null) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.iconKey : JsonWriter.commaIconKey);
            this.writeString(section.icon);
            mustWriteComma = true;
        }
        if (section.isFavicon) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.isFaviconKey : JsonWriter.commaIsFaviconKey);
            this.writeBoolean(section.isFavicon);
            mustWriteComma = true;
        }
        // groupId tests the flag instead of count. That gives the same answer here, because up to
        // this point count is above zero exactly when the flag is true.
        if (section.groupId != null) {
            ++count;
            this.writeBytes(mustWriteComma ? JsonWriter.groupIdKeyAfterComma : JsonWriter.groupIdKey);
            this.writeString(section.groupId);
            mustWriteComma = true;
        }
        if (section.minVersion != 0) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.minVersionKey : JsonWriter.commaMinVersionKey);
            this.writeInt(section.minVersion);
            mustWriteComma = true;
        }
        // From here on count is no longer advanced, so any member added below must pick its key
        // from mustWriteComma. A count == 1 test placed below would no longer mean that this
        // member is the first.
        if (section.showInline) {
            this.writeBytes(mustWriteComma ? JsonWriter.showInlineKeyAfterComma : JsonWriter.showInlineKey);
            this.writeBoolean(section.showInline);
            mustWriteComma = true;
        }

        // sections is cast from a raw list to a list of GuideSectionItem, and each element goes to
        // writeTag. An element of another type fails that cast with a ClassCastException when the
        // loop reaches it.
        if (section.sections != null) {
            int index = 0;
            this.writeBytes(mustWriteComma ? JsonWriter.sectionsSepKey : JsonWriter.sectionsKey);
            final List<GuideSectionItem> sections = (List)section.sections;
            if (sections == null) {
                this.writeBytes(JsonWriter.nullBytes);
            }
            else {
                this.writeByte('[');
                for (final GuideSectionItem tag : sections) {
                    if (index++ > 0) {
                        this.writeByte(',');
                    }
                    this.writeTag(tag);
                }
                this.writeByte(']');
            }
            mustWriteComma = true;
        }
        // language is the last member, so the flag is not updated after it.
        if (section.language != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.languageKeyAfterComma : JsonWriter.languageKey);
            this.writeString(section.language);
        }
        this.writeByte('}');
    }

    /**
     * Writes a CategoryItem as title and examples. examples goes to the writeItem overload chosen
     * by its declared type, so its nested shape comes from that writer, not from this one. With
     * both fields null the result is {}.
     */
    private void writeExamples(CategoryItem example) throws IOException {
        if (example == null) {
            writeBytes(JsonWriter.nullBytes);
            return;
        }
        this.writeByte('{');
        boolean mustWriteComma = false;
        if (example.title != null) {
            mustWriteComma = true;
            this.writeBytes(JsonWriter.titleKey);
            this.writeString(example.title);
        }
        if (example.examples != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.examplesKeyAfterComma : JsonWriter.examplesKey);
            this.writeItem(example.examples);
        }
        this.writeByte('}');
    }
    /**
     * Writes a GuideSectionItem, or null, using the same count-based key choice as writeSection for its
     * leading fields. image and brick choose their key from mustWriteComma and do not touch count,
     * so no count-based field may follow them.
     */
    private void writeTag(GuideSectionItem tag) throws IOException {
        // A null tag writes null bytes and returns before any brace, so the array that holds the
        // tag still gets exactly one value in that slot.
        if (tag == null) {
            writeBytes(JsonWriter.nullBytes);
            return;
        }
        int count = 0;
        this.writeByte('{');
        boolean mustWriteComma = false;
        if (tag.title != null) {
            ++count;
            mustWriteComma = true;
            this.writeBytes(JsonWriter.titleKey);
            this.writeString(tag.title);
        }
        if (tag.description != null) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.descriptionKey : JsonWriter.commaDescriptionKey);
            this.writeString(tag.description);
            mustWriteComma = true;
        }
        if (tag.icon != null) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.iconKey : JsonWriter.commaIconKey);
            this.writeString(tag.icon);
            mustWriteComma = true;
        }
        if (tag.isFavicon) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.isFaviconKey : JsonWriter.commaIsFaviconKey);
            this.writeBoolean(tag.isFavicon);
            mustWriteComma = true;
        }
        // remoteId goes through the writeItem overload chosen by its declared type, not through
        // writeString as the other text members here do.
        if (tag.remoteId != null) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.remoteIdKey : JsonWriter.remoteIdSepKey);
            this.writeItem(tag.remoteId);
            mustWriteComma = true;
        }
        // keywords is the last member that advances count. The image and brick branches below rely
        // only on the flag.
        if (tag.keywords != null) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.keywordsKey : JsonWriter.keywordsKeyAfterComma);
            this.writeString(tag.keywords);
            mustWriteComma = true;
        }
        // image is written as a nested object by the writeImage overload for its declared type.
        // The imageURL member of a tag therefore holds an object, whereas in the image writers the
        // same name holds a URL string.
        if (tag.image != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.imageUrlKeyAfterComma : JsonWriter.imageUrlKey);
            this.writeImage(tag.image);
            mustWriteComma = true;
        }
        // brick becomes a nested DocumentData object through writeDocument, and that writer always
        // includes feedFetchingDisabled and unreadCount.
        if (tag.brick != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.brickKeyAfterComma : JsonWriter.brickKey);
            this.writeDocument(tag.brick);
        }
        this.writeByte('}');
    }


    /**
     * Writes a Post, the service configuration, as one long flat object. propertySepBytes holds
     * the key chosen for the current member; it is picked while count still equals the number of
     * members before it, and count is bumped before the key is written. Example: title null and
     * description set gives count 0, so descriptionKey is chosen, count becomes 1, and icon then
     * takes commaIconKey.
     */
    private void writeServiceConfig(Post serviceConfig) throws IOException {
        byte[] propertySepBytes;
        if (serviceConfig == null) {
            write(nullBytes);
        } else {
            int count = 0;
            write('{');
            // title is tested first and sets count to 1 directly; no choice is needed because
            // nothing can come before it.
            if (serviceConfig.title != null) {
                write(titleKey);
                write(serviceConfig.title);
                count = 1;
            }
            if (serviceConfig.description != null) {
                propertySepBytes = count == 0 ? descriptionKey : commaDescriptionKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.description);
            }
            if (serviceConfig.icon != null) {
                propertySepBytes = count == 0 ? iconKey : commaIconKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon);
            }
            if (serviceConfig.isFavicon) {
                propertySepBytes = count == 0 ? isFaviconKey : commaIsFaviconKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.isFavicon);
            }
            if (serviceConfig.id != null) {
                propertySepBytes = count == 0 ? idKey : commaIdKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.id);
            }
            if (serviceConfig.displayName != null) {
                propertySepBytes = count == 0 ? displayNameKey : commaDisplayNameKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.displayName);
            }
            if (serviceConfig.authenticationMode != null) {
                propertySepBytes = count == 0 ? authenticationModeKey : authenticationModeKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.authenticationMode);
            }
            // authenticationDomainUrls is a list handed to the base writeList. The single
            // authenticationDomainUrl further down is a separate member under a different name.
            if (serviceConfig.authenticationDomainUrls != null) {
                propertySepBytes = count == 0 ? authenticationDomainUrlsKey : authenticationDomainUrlsKeyAfterComma;
                count++;
                write(propertySepBytes);
                writeList(serviceConfig.authenticationDomainUrls);
            }
            // The boolean members from here on are written only when true, so each one reads true
            // when present. supportsLike is the one inverted case below.
            if (serviceConfig.canCompose) {
                propertySepBytes = count == 0 ? canComposeKey : canComposeKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.canCompose);
            }
            if (serviceConfig.newestCommentsFirst) {
                propertySepBytes = count == 0 ? newestCommentsFirstKey : commaNewestCommentsFirstKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.newestCommentsFirst);
            }
            if (serviceConfig.likeIconStyle != null) {
                propertySepBytes = count == 0 ? likeIconStyleKey : commaLikeIconStyleKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.likeIconStyle);
            }
            if (serviceConfig.treatSharesAsComments) {
                propertySepBytes = count == 0 ? treatSharesAsCommentsKey : commaTreatSharesAsCommentsKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.treatSharesAsComments);
            }
            if (serviceConfig.icon16Url != null) {
                propertySepBytes = count == 0 ? icon16UrlKey : commaIcon16UrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon16Url);
            }
            if (serviceConfig.icon24Url != null) {
                propertySepBytes = count == 0 ? icon24UrlKey : commaIcon24UrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon24Url);
            }
            if (serviceConfig.icon32Url != null) {
                propertySepBytes = count == 0 ? icon32UrlKey : commaIcon32UrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon32Url);
            }
            if (serviceConfig.icon48Url != null) {
                propertySepBytes = count == 0 ? icon48UrlKey : commaIcon48UrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon48Url);
            }
            if (serviceConfig.icon64Url != null) {
                propertySepBytes = count == 0 ? icon64UrlKey : commaIcon64UrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon64Url);
            }
            if (serviceConfig.icon16OpaqueUrl != null) {
                propertySepBytes = count == 0 ? icon16OpaqueUrlKey : commaIcon16OpaqueUrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon16OpaqueUrl);
            }
            if (serviceConfig.icon24OpaqueUrl != null) {
                propertySepBytes = count == 0 ? icon24OpaqueUrlKey : commaIcon24OpaqueUrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon24OpaqueUrl);
            }
            if (serviceConfig.icon32OpaqueUrl != null) {
                propertySepBytes = count == 0 ? icon32OpaqueUrlKey : commaIcon32OpaqueUrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon32OpaqueUrl);
            }
            if (serviceConfig.icon48OpaqueUrl != null) {
                propertySepBytes = count == 0 ? icon48OpaqueUrlKey : commaIcon48OpaqueUrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon48OpaqueUrl);
            }
            if (serviceConfig.icon64OpaqueUrl != null) {
                propertySepBytes = count == 0 ? icon64OpaqueUrlKey : commaIcon64OpaqueUrlKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.icon64OpaqueUrl);
            }
            if (serviceConfig.subsectionMethodName != null) {
                propertySepBytes = count == 0 ? subsectionMethodNameKey : commaSubsectionMethodNameKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.subsectionMethodName);
            }
            if (serviceConfig.authenticationEndPoint != null) {
                propertySepBytes = count == 0 ? authenticationEndPointKey : authenticationEndPointKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.authenticationEndPoint);
            }
            if (serviceConfig.canShare) {
                propertySepBytes = count == 0 ? canShareKey : canShareKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.canShare);
            }
            if (serviceConfig.canShowAuthorSection) {
                propertySepBytes = count == 0 ? canShowAuthorSectionKey : canShowAuthorSectionKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.canShowAuthorSection);
            }
            if (serviceConfig.tocServiceTileColor != null) {
                propertySepBytes = count == 0 ? tocServiceTileColorKey : commaTocServiceTileColorKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.tocServiceTileColor);
            }
            if (serviceConfig.supportsUnreadCounts) {
                propertySepBytes = count == 0 ? supportsUnreadCountsKey : commaSupportsUnreadCountsKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.supportsUnreadCounts);
            }
            // minVersion sits among the strings and flags but is a number, dropped when zero.
            // writeSection uses the same key pair for FeaturedItem.minVersion.
            if (serviceConfig.minVersion != 0) {
                propertySepBytes = count == 0 ? minVersionKey : commaMinVersionKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.minVersion);
            }
            if (serviceConfig.showUserNamesInLikeString) {
                propertySepBytes = count == 0 ? showUserNamesInLikeStringKey : commaShowUserNamesInLikeStringKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.showUserNamesInLikeString);
            }
            if (serviceConfig.displayUserNameInAvatarPopOver) {
                propertySepBytes = count == 0 ? displayUserNameInAvatarPopOverKey : commaDisplayUserNameInAvatarPopOverKey;
                count++;
                write(propertySepBytes);
                write(serviceConfig.displayUserNameInAvatarPopOver);
            }
            if (serviceConfig.profilePopOverUserNameFormat != null) {
                propertySepBytes = count == 0 ? profilePopOverUserNameFormatKey : profilePopOverUserNameFormatKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.profilePopOverUserNameFormat);
            }
            if (serviceConfig.likeAlertTitle != null) {
                propertySepBytes = count == 0 ? likeAlertTitleKey : likeAlertTitleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.likeAlertTitle);
            }
            if (serviceConfig.followAlertTitle != null) {
                propertySepBytes = count == 0 ? followAlertTitleKey : followAlertTitleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.followAlertTitle);
            }
            if (serviceConfig.profilePopOverShowAuthorSectionTitle != null) {
                propertySepBytes = count == 0 ? profilePopOverShowAuthorSectionTitleKey : profilePopOverShowAuthorSectionTitleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.profilePopOverShowAuthorSectionTitle);
            }
            if (serviceConfig.authenticationDomainUrl != null) {
                propertySepBytes = count == 0 ? authenticationDomainUrlKey : authenticationDomainUrlKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.authenticationDomainUrl);
            }
            if (serviceConfig.shareItemPlaceHolderString != null) {
                propertySepBytes = count == 0 ? shareItemPlaceHolderStringKey : shareItemPlaceHolderStringKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.shareItemPlaceHolderString);
            }
            if (serviceConfig.showSignIn) {
                propertySepBytes = count == 0 ? showSignInKey : showSignInKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.showSignIn);
            }
            // supportsLike is inverted: it is written only when false, so the output carries
            // supportsLike:false and a true value is left out. A reader must treat a missing
            // supportsLike as true to round-trip this object.
            if (!serviceConfig.supportsLike) {
                propertySepBytes = count == 0 ? supportsLikeKey : supportsLikeKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.supportsLike);
            }
            if (serviceConfig.supportsFollow) {
                propertySepBytes = count == 0 ? supportsFollowKey : supportsFollowKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.supportsFollow);
            }
            if (serviceConfig.supportsComposition) {
                propertySepBytes = count == 0 ? supportsCompositionKey : supportsCompositionKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.supportsComposition);
            }
            if (serviceConfig.supportsProfilePopOverShowAuthorSectionAction) {
                propertySepBytes = count == 0 ? supportsProfilePopOverShowAuthorSectionActionKey : supportsProfilePopOverShowAuthorSectionActionKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.supportsProfilePopOverShowAuthorSectionAction);
            }
            if (serviceConfig.authenticationUserName != null) {
                propertySepBytes = count == 0 ? authenticationUserNameKey : authenticationUserNameKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.authenticationUserName);
            }
            if (serviceConfig.serviceLoginDescription != null) {
                propertySepBytes = count == 0 ? serviceLoginDescriptionKey : serviceLoginDescriptionKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.serviceLoginDescription);
            }
            if (serviceConfig.likeActionDisplayName != null) {
                propertySepBytes = count == 0 ? likeActionDisplayNameKey : likeActionDisplayNameKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.likeActionDisplayName);
            }
            if (serviceConfig.singularShareItemString != null) {
                propertySepBytes = count == 0 ? singularShareItemStringKey : singularShareItemStringKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.singularShareItemString);
            }
            if (serviceConfig.pluralShareItemString != null) {
                propertySepBytes = count == 0 ? pluralShareItemStringKey : pluralShareItemStringKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.pluralShareItemString);
            }
            if (serviceConfig.singularLikeItemString != null) {
                propertySepBytes = count == 0 ? singularLikeItemStringKey : singularLikeItemStringKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.singularLikeItemString);
            }
            if (serviceConfig.pluralLikeItemString != null) {
                propertySepBytes = count == 0 ? pluralLikeItemStringKey : pluralLikeItemStringKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.pluralLikeItemString);
            }
            if (serviceConfig.shareIconStyle != null) {
                propertySepBytes = count == 0 ? shareIconStyleKey : shareIconStyleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.shareIconStyle);
            }
            if (serviceConfig.hideLikesInSocialCard) {
                propertySepBytes = count == 0 ? hideLikesInSocialCardKey : hideLikesInSocialCardKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.hideLikesInSocialCard);
            }
            if (serviceConfig.hasCustomItemTerm) {
                propertySepBytes = count == 0 ? hasCustomItemTermKey : hasCustomItemTermKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.hasCustomItemTerm);
            }
            if (serviceConfig.scaleToFitLoginPage) {
                propertySepBytes = count == 0 ? scaleToFitLoginPageKey : scaleToFitLoginPageKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.scaleToFitLoginPage);
            }
            if (serviceConfig.hideTableSubTitlesInSocialCard) {
                propertySepBytes = count == 0 ? hideTableSubTitlesInSocialCardKey : hideTableSubTitlesInSocialCardKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.hideTableSubTitlesInSocialCard);
            }
            if (serviceConfig.singularGenericItemString != null) {
                propertySepBytes = count == 0 ? singularGenericItemStringKey : singularGenericItemStringKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.singularGenericItemString);
            }
            if (serviceConfig.pluralGenericItemString != null) {
                propertySepBytes = count == 0 ? pluralGenericItemStringKey : pluralGenericItemStringKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.pluralGenericItemString);
            }
            if (serviceConfig.primarySharePopOverTitle != null) {
                propertySepBytes = count == 0 ? primarySharePopOverTitleKey : primarySharePopOverTitleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.primarySharePopOverTitle);
            }
            if (serviceConfig.secondarySharePopOverTitle != null) {
                propertySepBytes = count == 0 ? secondarySharePopOverTitleKey : secondarySharePopOverTitleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.secondarySharePopOverTitle);
            }
            if (serviceConfig.pastTenseLikeAlertTitle != null) {
                propertySepBytes = count == 0 ? pastTenseLikeAlertTitleKey : pastTenseLikeAlertTitleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.pastTenseLikeAlertTitle);
            }
            if (serviceConfig.verifiedImageUrl != null) {
                propertySepBytes = count == 0 ? verifiedImageUrlKey : verifiedImageUrlKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.verifiedImageUrl);
            }
            // settings is an array of Section objects written by writeServiceItem. itemCount is
            // bumped before the test, so itemCount > 1 means an element has already gone out and a
            // comma is needed.
            if (serviceConfig.settings != null) {
                propertySepBytes = count == 0 ? settingsKey : settingsKeyAfterComma;
                count++;
                write(propertySepBytes);
                List<Section> list = serviceConfig.settings;
                if (list == null) {
                    write(nullBytes);
                } else {
                    int itemCount = 0;
                    write('[');
                    for (Section o : list) {
                        itemCount++;
                        if (itemCount > 1) {
                            write(',');
                        }
                        writeServiceItem(o);
                    }
                    write(']');
                }
            }
            if (serviceConfig.pastTenseShareAlertTitle != null) {
                propertySepBytes = count == 0 ? pastTenseShareAlertTitleKey : pastTenseShareAlertTitleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.pastTenseShareAlertTitle);
            }
            if (serviceConfig.tocSignInText != null) {
                propertySepBytes = count == 0 ? tocSignInTextKey : tocSignInTextKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceConfig.tocSignInText);
            }
            // hideSharedByPrefix closes the object and does not advance count; like the other
            // flags here, it is written only when true.
            if (serviceConfig.hideSharedByPrefix) {
                write(count == 0 ? hideSharedByPrefixKey : hideSharedByPrefixKeyAfterComma);
                write(serviceConfig.hideSharedByPrefix);
            }
            write('}');
        }
    }

    /**
     * Writes a Section as type, title, key, valueTitles, idioms and values, then three more
     * members that share their names with Post. The three list members go to the base writeList.
     * The key choice follows writeServiceConfig. Example: type set, title null, entry set gives
     * {"type":...,"key":...}.
     */
    private void writeServiceItem(Section serviceItem) throws IOException {
        byte[] propertySepBytes;
        if (serviceItem == null) {
            write(nullBytes);
        } else {
            int count = 0;
            write('{');
            // type is always the first candidate, so it sets count to 1 directly with the bare
            // key.
            if (serviceItem.type != null) {
                count = 1;
                write(typeKey);
                write(serviceItem.type);
            }
            if (serviceItem.title != null) {
                propertySepBytes = count == 0 ? titleKey : titleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceItem.title);
            }
            if (serviceItem.entry != null) {
                propertySepBytes = count == 0 ? entryKey : entryKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceItem.entry);
            }
            if (serviceItem.valueTitles != null) {
                propertySepBytes = count == 0 ? valueTitlesKey : valueTitlesKeyAfterComma;
                count++;
                write(propertySepBytes);
                writeList(serviceItem.valueTitles);
            }
            if (serviceItem.idioms != null) {
                propertySepBytes = count == 0 ? idiomsKey : idiomsCommaKey;
                count++;
                write(propertySepBytes);
                writeList(serviceItem.idioms);
            }
            if (serviceItem.values != null) {
                propertySepBytes = count == 0 ? valuesKey : valuesKeyAfterComma;
                count++;
                write(propertySepBytes);
                writeList(serviceItem.values);
            }
            // The last three members repeat names that writeServiceConfig also writes, so a
            // Section and a Post can both carry pastTenseShareAlertTitle, tocSignInText and
            // hideSharedByPrefix.
            if (serviceItem.pastTenseShareAlertTitle != null) {
                propertySepBytes = count == 0 ? pastTenseShareAlertTitleKey : pastTenseShareAlertTitleKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceItem.pastTenseShareAlertTitle);
            }
            if (serviceItem.tocSignInText != null) {
                propertySepBytes = count == 0 ? tocSignInTextKey : tocSignInTextKeyAfterComma;
                count++;
                write(propertySepBytes);
                write(serviceItem.tocSignInText);
            }
            // hideSharedByPrefix is last and appears only when true; count is not advanced after
            // it.
            if (serviceItem.hideSharedByPrefix) {
                write(count == 0 ? hideSharedByPrefixKey : hideSharedByPrefixKeyAfterComma);
                write(serviceItem.hideSharedByPrefix);
            }
            write('}');
        }
    }


    /*
     * AppConfig
     */

    private void writeAppConfig(final Article aci) throws IOException {
        // Writes an Article as the app configuration object, with capitalized member names in a
        // fixed order. Here the key is picked from count and count is bumped after the value,
        // which gives the same output as writeServiceConfig: zero before the first member,
        // non-zero after. Numbers are dropped when zero, strings when null and flags when false.
        if (aci == null) {
            write(nullBytes);
            return;
        }
        int count = 0;
        write('{');

        // appLatestVersion is the first candidate, so it always takes the bare key without a test.
        if (aci.appLatestVersion != null) {
            write(appLatestVersionKey);
            write(aci.appLatestVersion);
            count++;
        }

        if (aci.appMinimumVersion != null) {
            write(count == 0 ? appMinimumVersionKey : appMinimumVersionCommaKey);
            write(aci.appMinimumVersion);
            count++;
        }

        if (aci.appDownloadUrl != null) {
            write(count == 0 ? appDownloadUrlKey : appDownloadUrlCommaKey);
            write(aci.appDownloadUrl);
            count++;
        }

        // Every numeric setting in this method is compared with zero and left out when it equals
        // zero. A setting whose real value is 0 therefore never appears in the output.
        if (aci.minLaunchesToDisplayUpdate != 0) {
            write(count == 0 ? minLaunchesToDisplayUpdateKey : minLaunchesToDisplayUpdateCommaKey);
            write(aci.minLaunchesToDisplayUpdate);
            count++;
        }

        if (aci.infoPageHtml != null) {
            write(count == 0 ? infoPageHtmlKey : infoPageHtmlCommaKey);
            write(aci.infoPageHtml);
            count++;
        }

        if (aci.infoPageLandscapeHtml != null) {
            write(count == 0 ? infoPageLandscapeHtmlKey : infoPageLandscapeHtmlCommaKey);
            write(aci.infoPageLandscapeHtml);
            count++;
        }

        if (aci.infoPageVersion != 0) {
            write(count == 0 ? infoPageVersionKey : infoPageVersionCommaKey);
            write(aci.infoPageVersion);
            count++;
        }

        if (aci.infoPageMaxCount != 0) {
            write(count == 0 ? infoPageMaxCountKey : infoPageMaxCountCommaKey);
            write(aci.infoPageMaxCount);
            count++;
        }

        if (aci.refetchSectionsAndConfigJSONBackgroundDuration != 0) {
            write(count == 0 ? refetchSectionsAndConfigJSONBackgroundDurationKey : commaRefetchSectionsAndConfigJSONBackgroundDurationKey);
            write(aci.refetchSectionsAndConfigJSONBackgroundDuration);
            count++;
        }

        if (aci.usageSessionRefreshInterval != 0) {
            write(count == 0 ? usageSessionRefreshIntervalKey : commaUsageSessionRefreshIntervalKey);
            write(aci.usageSessionRefreshInterval);
            count++;
        }

        if (aci.inactiveAutomaticReloadInterval != 0){
            write(count == 0 ? inactiveAutomaticReloadIntervalKey : commaInactiveAutomaticReloadIntervalKey);
            write(aci.inactiveAutomaticReloadInterval);
            count++;
        }

        if (aci.topLevelAccountSubsectionMaxAge != 0) {
            write(count == 0 ? topLevelAccountSubsectionMaxAgeKey : commaTopLevelAccountSubsectionMaximumAgeKey);
            write(aci.topLevelAccountSubsectionMaxAge);
            count++;
        }

        if (aci.minLaunchesToDisplayRateMe != 0) {
            write(count == 0 ? minLaunchesToDisplayRateMeKey : commaMinLaunchesToDisplayRateMeKey);
            write(aci.minLaunchesToDisplayRateMe);
            count++;
        }

        if (aci.minTimeToDisplayRateMe != 0) {
            write(count == 0 ? minTimeToDisplayRateMeKey : commaMinTimeToDisplayRateMeKey);
            write(aci.minTimeToDisplayRateMe);
            count++;
        }

        if (aci.minTimeToDisplayRateMeAfterRateLater != 0) {
            write(count == 0 ? minTimeToDisplayRateMeAfterRateLaterKey : commaMinTimeToDisplayRateMeAfterRateLaterKey);
            write(aci.minTimeToDisplayRateMeAfterRateLater);
            count++;
        }

        if (aci.feedFetchInitialItemCount != 0) {
            write(count == 0 ? feedFetchInitialItemCountKey : commaFeedFetchInitialItemCountKey);
            write(aci.feedFetchInitialItemCount);
            count++;
        }

        if (aci.feedFetchLoadMoreItemCount != 0) {
            write(count == 0 ? feedFetchLoadMoreItemCountKey : commaFeedFetchLoadMoreItemCountKey);
            write(aci.feedFetchLoadMoreItemCount);
            count++;
        }

        if (aci.feedFetchLoadMorePagesFromEndCount != 0) {
            write(count == 0 ? feedFetchLoadMorePagesFromEndCountKey : commaFeedFetchLoadMorePagesFromEndCountKey);
            write(aci.feedFetchLoadMorePagesFromEndCount);
            count++;
        }

        if (aci.feedFetchTimeoutInterval != 0) {
            write(count == 0 ? feedFetchTimeoutIntervalKey : commaFeedFetchTimeoutIntervalKey);
            write(aci.feedFetchTimeoutInterval);
            count++;
        }

        if (aci.forcedTOCReloadInterval != 0) {
            write(count == 0 ? forcedTOCReloadIntervalKey : commaForcedTOCReloadIntervalKey);
            write(aci.forcedTOCReloadInterval);
            count++;
        }

        if (aci.googleReaderMaxDisplayedUnreadCount != 0) {
            write(count == 0 ? googleReaderMaxDisplayedUnreadCountKey : commaGoogleReaderMaxDisplayedUnreadCountKey);
            write(aci.googleReaderMaxDisplayedUnreadCount);
            count++;
        }
        if (aci.appUpdateAlertTitle != null) {
            write(count == 0 ? appUpdateAlertTitleKey : appUpdateAlertTitleCommaKey);
            write(aci.appUpdateAlertTitle);
            count++;
        }
        if (aci.appUpdateAlertMessage != null) {
            write(count == 0 ? appUpdateAlertMessageKey : appUpdateAlertMessageCommaKey);
            write(aci.appUpdateAlertMessage);
            count++;
        }
        if (aci.appUpdateRequiredAlertTitle != null) {
            write(count == 0 ? appUpdateRequiredAlertTitleKey : appUpdateRequiredAlertTitleCommaKey);
            write(aci.appUpdateRequiredAlertTitle);
            count++;
        }
        if (aci.appUpdateRequiredAlertMessage != null) {
            write(count == 0 ? appUpdateRequiredAlertMessageKey : commaAppUpdateRequiredAlertMessageKey);
            write(aci.appUpdateRequiredAlertMessage);
            count++;
        }
        // The two usage send intervals are compared with 0.0, so only a value of exactly zero is
        // dropped; any other value, however small, is written.
        if (aci.usageSendFirstInterval != 0.0) {
            write(count == 0 ? usageSendFirstIntervalKey : commaUsageSendFirstIntervalKey);
            write(aci.usageSendFirstInterval);
            count++;
        }
        if (aci.usageSendRepeatInterval != 0.0) {
            write(count == 0 ? usageSendRepeatIntervalKey : commaUsageSendRepeatIntervalKey);
            write(aci.usageSendRepeatInterval);
            count++;
        }
        if (aci.advertiseUserAgent) {
            write(count == 0 ? advertiseUserAgentKey : commaAdvertiseUserAgentKey);
            write(aci.advertiseUserAgent);
            count++;
        }
        if (aci.advertiseReferer) {
            write(count == 0 ? advertiseRefererKey : commaAdvertiseRefererKey);
            write(aci.advertiseReferer);
            count++;
        }
        if (aci.webViewRefererString != null) {
            write(count == 0 ? webViewRefererStringKey : commaWebViewRefererStringKey);
            write(aci.webViewRefererString);
            count++;
        }
        if (aci.embeddedYoutubeHTMLFormatString != null) {
            write(count == 0 ? embeddedYoutubeHTMLFormatStringKey : commaEmbeddedYoutubeHTMLFormatStringKey);
            write(aci.embeddedYoutubeHTMLFormatString);
            count++;
        }
        if (aci.embeddedVimeoHTMLFormatString != null) {
            write(count == 0 ? embeddedVimeoHTMLFormatStringKey : commaEmbeddedVimeoHTMLFormatStringKey);
            write(aci.embeddedVimeoHTMLFormatString);
            count++;
        }
        if (aci.embeddedHTML5VideoFormatString != null) {
            write(count == 0 ? embeddedHTML5VideoFormatStringKey : commaEmbeddedHTML5VideoFormatStringKey);
            write(aci.embeddedHTML5VideoFormatString);
            count++;
        }
        if (aci.sectionPickerFolderIconImageURLString != null) {
            write(count == 0 ? sectionPickerFolderIconImageURLStringKey : commaSectionPickerFolderIconImageURLStringKey);
            write(aci.sectionPickerFolderIconImageURLString);
            count++;
        }
        if (aci.sectionPickerFlipboardIconImageURLString != null) {
            write(count == 0 ? sectionPickerFlipboardIconImageURLStringKey : commaSectionPickerFlipboardIconImageURLStringKey);
            write(aci.sectionPickerFlipboardIconImageURLString);
            count++;
        }
        if (aci.feedTemplateHTMLURLString != null) {
            write(count == 0 ? feedTemplateHTMLURLStringKey : commaFeedTemplateHTMLURLStringKey);
            write(aci.feedTemplateHTMLURLString);
            count++;
        }
        if (aci.feedTemplateCSSURLString != null) {
            write(count == 0 ? feedTemplateCSSURLStringKey : commaFeedTemplateCSSURLStringKey);
            write(aci.feedTemplateCSSURLString);
            count++;
        }
        if (aci.feedTemplateCSSURLStringLarge != null) {
            write(count == 0 ? feedTemplateCSSURLStringLargeKey : commaFeedTemplateCSSURLStringLargeKey);
            write(aci.feedTemplateCSSURLStringLarge);
            count++;
        }
        if (aci.feedTemplateCSSURLStringXLarge != null) {
            write(count == 0 ? feedTemplateCSSURLStringXLargeKey : commaFeedTemplateCSSURLStringXLargeKey);
            write(aci.feedTemplateCSSURLStringXLarge);
            count++;
        }
        if (aci.helpURLString != null) {
            write(count == 0 ? helpURLStringKey : commaHelpURLStringKey);
            write(aci.helpURLString);
            count++;
        }
        if (aci.termsOfUseURLString != null) {
            write(count == 0 ? termsOfUseURLStringKey : commaTermsOfUseURLStringKey);
            write(aci.termsOfUseURLString);
            count++;
        }
        if (aci.privacyPolicyURLString != null) {
            write(count == 0 ? privacyPolicyURLStringKey : commaPrivacyPolicyURLStringKey);
            write(aci.privacyPolicyURLString);
            count++;
        }
        if (aci.accountHelpURLString != null) {
            write(count == 0 ? accountHelpURLStringKey : commaAccountHelpURLStringKey);
            write(aci.accountHelpURLString);
            count++;
        }
        if (aci.inStoreDemoImageURL != null) {
            write(count == 0 ? inStoreDemoImageURLKey : commaInStoreDemoImageURLKey);
            write(aci.inStoreDemoImageURL);
            count++;
        }
        if (aci.topStoriesRequestCount != 0) {
            write(count == 0 ? topStoriesRequestCountKey : commaTopStoriesRequestCountKey);
            write(aci.topStoriesRequestCount);
            count++;
        }
        if (aci.topStoriesLayoutFrequency != 0) {
            write(count == 0 ? topStoriesLayoutFrequencyKey : commaTopStoriesLayoutFrequencyKey);
            write(aci.topStoriesLayoutFrequency);
            count++;
        }
        if (aci.coverStoriesFeedIdentifier != null) {
            write(count == 0 ? coverStoriesFeedIdentifierKey : commaCoverStoriesFeedIdentifierKey);
            write(aci.coverStoriesFeedIdentifier);
            count++;
        }
        if (aci.facebookSingleSignOnPermissions != null) {
            write(count == 0 ? facebookSingleSignOnPermissionsKey : commaFacebookSingleSignOnPermissionsKey);
            write(aci.facebookSingleSignOnPermissions);
            count++;
        }
        if (aci.flipboardAccountPullInterval != 0) {
            write(count == 0 ? flipboardAccountPullIntervalKey : commaFlipboardAccountPullIntervalKey);
            write(aci.flipboardAccountPullInterval);
            count++;
        }
        // domainBlacklist goes through the writeItem overload chosen by its declared type rather
        // than through a plain write call.
        if (aci.domainBlacklist != null) {
            write(count == 0 ? domainBlacklistKey : commaDomainBlacklistKey);
            writeItem(aci.domainBlacklist);
            count++;
        }
        if (aci.disableShareAddedSections) {
            write(count == 0 ? disableShareAddedSectionsKey : commaDisableShareAddedSectionsKey);
            write(aci.disableShareAddedSections);
            count++;
        }
        if (aci.usageHost != null) {
            write(count == 0 ? usageHostKey : commaUsageHostKey);
            write(aci.usageHost);
            count++;
        }
        if (aci.nanoInlineAML) {
            write(count == 0 ? nanoInlineAMLKey : commaNanoInlineAMLKey);
            write(aci.nanoInlineAML);
            count++;
        }
        if (aci.allowSingleCoreFlipmagRetinaSnapshots) {
            write(count == 0 ? allowSingleCoreFlipmagRetinaSnapshotsKey : commaAllowSingleCoreFlipmagRetinaSnapshotsKey);
            write(aci.allowSingleCoreFlipmagRetinaSnapshots);
            count++;
        }
        // idioms and variants go through whichever write overload fits their declared types.
        // Section also has an idioms member, but writeServiceItem writes that one with writeList.
        if (aci.idioms != null) {
            write(count == 0 ? idiomsKey : idiomsCommaKey);
            write(aci.idioms);
            count++;
        }
        if (aci.variants != null) {
            write(count == 0 ? variantsKey : commaVariantsKey);
            write(aci.variants);
            count++;
        }
        if (aci.markLastPageReadDelay != 0) {
            write(count == 0 ? markLastPageReadDelayKey : commaMarkLastPageReadDelayKey);
            write(aci.markLastPageReadDelay);
            count++;
        }
        if (aci.adManagerJSURLString != null) {
            write(count == 0 ? adManagerJSURLStringKey : commaAdManagerJSURLStringKey);
            write(aci.adManagerJSURLString);
            count++;
        }
        if (aci.flipItLaterFeedIdentifier != null) {
            write(count == 0 ? flipItLaterFeedIdentifierKey : commaFlipItLaterFeedIdentifierKey);
            write(aci.flipItLaterFeedIdentifier);
            count++;
        }
        if (aci.allowMultiCoreRetinaSnapshots) {
            write(count == 0 ? allowMultiCoreRetinaSnapshotsKey : commaAllowMultiCoreRetinaSnapshotsKey);
            write(aci.allowMultiCoreRetinaSnapshots);
            count++;
        }
        if (aci.activityRequestMaxItemsCount != 0) {
            write(count == 0 ? activityRequestMaxItemsCountKey : commaActivityRequestMaxItemsCountKey);
            write(aci.activityRequestMaxItemsCount);
            count++;
        }
        if (aci.trustedWebViewDomainPattern != null) {
            write(count == 0 ? trustedWebViewDomainPatternKey : commaTrustedWebViewDomainPatternKey);
            write(aci.trustedWebViewDomainPattern);
            count++;
        }
        if (aci.allowRetinaPadSnapshots) {
            write(count == 0 ? allowRetinaPadSnapshotsKey : commaAllowRetinaPadSnapshotsKey);
            write(aci.allowRetinaPadSnapshots);
            count++;
        }
        if (aci.allowRetinaPadFlipmagSnapshots) {
            write(count == 0 ? allowRetinaPadFlipmagSnapshotsKey : commaAllowRetinaPadFlipmagSnapshotsKey);
            write(aci.allowRetinaPadFlipmagSnapshots);
            count++;
        }
        if (aci.allowRetinaPadFlipmagPreloadedSnapshots) {
            write(count == 0 ? allowRetinaPadFlipmagPreloadedSnapshotsKey : commaAllowRetinaPadFlipmagPreloadedSnapshotsKey);
            write(aci.allowRetinaPadFlipmagPreloadedSnapshots);
            count++;
        }
        if (aci.flipboardCDNHost != null) {
            write(count == 0 ? flipboardCDNHostKey : commaFlipboardCDNHostKey);
            write(aci.flipboardCDNHost);
            count++;
        }
        // geoCountryCode is written as a JSON object built here entry by entry. Each key is cast
        // to FlipboardUri and written, then comes a colon, then the value cast to Badge and
        // written by writeExtras. entryCount puts a comma before every entry but the first, and an
        // entry of another type fails its cast with a ClassCastException.
        if (aci.geoCountryCode != null) {
            write(count == 0 ? geoCountryCodeKey : commaGeoCountryCodeKey);
            // count is bumped here before the map body, not after the value as in the members
            // above. The output is the same, because nothing inside the map reads count.
            count++;
            Map geoCountryCode = aci.geoCountryCode;
            if (geoCountryCode == null) {
                write(nullBytes);
            } else {
                write('{');
                int entryCount = 0;
                // The raw cast to a set of entries lets this loop read an untyped map. Entries
                // come out in the map's own iteration order, so the order of members in the output
                // follows the map implementation.
                for (Map.Entry entry : (Set<Map.Entry>) geoCountryCode.entrySet()) {
                    if (entryCount++ > 0) write(',');
                    write((FlipboardUri) entry.getKey());
                    write(':');
                    writeExtras((Badge) entry.getValue());
                }
                write('}');
            }
        }

        // vendorSections has the same map layout, with list values written by writeList. It is the
        // last member, so count is not advanced.
        if (aci.vendorSections != null) {
            write(count == 0 ? vendorSectionsKey : commaVendorSectionsKey);
            Map vendorSections = aci.vendorSections;
            if (vendorSections == null) {
                write(nullBytes);
            } else {
                write('{');
                int entryCount = 0;
                for (Map.Entry entry : (Set<Map.Entry>) vendorSections.entrySet()) {
                    if (entryCount++ > 0) write(',');
                    write((FlipboardUri) entry.getKey());
                    write(':');
                    writeList((List) entry.getValue());
                }
                write('}');
            }
        }

        write('}');
    }

    /*
     * AppConfig map
     */

    private void writeConfigMap(Map<FlipboardUri, Article> map) throws IOException {
        // Writes a map of FlipboardUri keys to Article values as one JSON object whose values are
        // app config objects from writeAppConfig. count puts a comma between entries, an empty map
        // gives {} and a null map gives the null bytes.
        if (map == null) {
            write(nullBytes);
            return;
        }
        write('{');
        int count = 0;
        for (Map.Entry<FlipboardUri, Article> entry: map.entrySet()) {
            if (count++ > 0) write(',');
            // The key goes through the FlipboardUri write overload, which has to emit a JSON
            // string for the result to be a valid member name.
            write(entry.getKey());
            write(':');
            writeAppConfig(entry.getValue());
        }
        write('}');
    }

    /*
     * Extras
     */

    private void writeExtras(Badge extras) throws IOException {
        // Writes a Badge as an object with at most one member, FlipboardCDNPrefix; with that field
        // null the result is {}. There is only one possible member, so it always takes the bare
        // key.
        if (extras == null) {
            write(nullBytes);
            return;
        }
        write('{');
        if (extras.flipboardCDNPrefix != null) {
            write(flipboardCDNPrefixKey);
            write(extras.flipboardCDNPrefix);
        }
        write('}');
    }

    /*
     * Metadata
     */

    private void writeMetadata(Stats metadata) throws IOException {
        // Writes a Stats object as url, sectionID, templatePath and partnerID, each only when not
        // null. Example: url null with sectionID and partnerID set gives sectionIDKey at count 0,
        // count then becomes 1, and commaPartnerIDKey follows.
        if (metadata == null) {
            write(nullBytes);
            return;
        }

        int count = 0;

        write('{');
        if (metadata.url != null) {
            write(urlKey);
            write(metadata.url);
            count++;
        }

        if (metadata.sectionID != null) {
            write(count == 0 ? sectionIDKey : commaSectionIDKey);
            write(metadata.sectionID);
            count++;
        }

        if (metadata.templatePath != null) {
            write(count == 0 ? templatePathKey : commaTemplatePathKey);
            write(metadata.templatePath);
            count++;
        }

        // partnerID is the last member and does not advance count. Its ID is upper-case, unlike
        // the partnerId that writeAccount writes.
        if (metadata.partnerID != null) {
            write(count == 0 ? partnerIDKey : commaPartnerIDKey);
            write(metadata.partnerID);
        }
        write('}');
    }

    /**
     * Serializes one Story into a new byte array by running writeItem on a fresh writer over an
     * in-memory stream. 600 is only the starting buffer size; ByteArrayOutputStream grows as
     * needed, so longer stories still fit.
     */
    public static byte[] toBytes(Story feed) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(600);
        // The writer is used for this one call and then dropped. Each toBytes call builds its own
        // writer, so no state carries over from one call to the next.
        new JsonWriter(os).writeItem(feed);
        return os.toByteArray();
    }

    /**
     * Serializes a list of Story objects as a JSON array through writeStoryList. The buffer starts
     * at 600 bytes per element, so ten stories start with 6000 bytes.
     */
    public static byte[] toBytes(List<?> v) throws IOException {
        // v.size() is read here, before writeStoryList's own null check, so v must not be null. A
        // list of more than 3,579,139 elements makes v.size() * 600 overflow to a negative int,
        // and ByteArrayOutputStream rejects a negative size with an IllegalArgumentException.
        ByteArrayOutputStream os = new ByteArrayOutputStream(v.size() * 600);
        new JsonWriter(os).writeStoryList(v);
        return os.toByteArray();
    }


    // Writes only the fields that differ from their defaults; the first key written has no leading comma.
    private void writeItem(Story item) throws IOException {
        // A null item writes nullValue with no braces. keyCount follows the same rule as count
        // elsewhere: zero selects the bare key, and it is bumped after each value. Example: type
        // null, id and nextPageKey set gives {"id":...,"nextPageKey":...}, using idKey and then
        // commaNextPageKeyKey.
        if (item == null) {
            writeRaw(nullValue);
        } else {
            int keyCount = 0;
            writeChar('{');
            // type is the first candidate and always takes the bare key.
            if (item.type != null) {
                writeRaw(typeKey);
                writeValue(item.type);
                ++keyCount;
            }
            if (item.id != null) {
                writeRaw(keyCount == 0 ? idKey : commaIdKey);
                writeValue(item.id);
                ++keyCount;
            }
            if (item.nextPageKey != null) {
                writeRaw(keyCount == 0 ? nextPageKeyKey : commaNextPageKeyKey);
                writeValue(item.nextPageKey);
                ++keyCount;
            }
            if (item.sectionIDType != null) {
                writeRaw(keyCount == 0 ? sectionIDTypeKey : commaSectionIDTypeKey);
                writeValue(item.sectionIDType);
                ++keyCount;
            }
            if (item.sectionID != null) {
                writeRaw(keyCount == 0 ? sectionIDKey : commaSectionIDKey);
                writeValue(item.sectionID);
                ++keyCount;
            }
            if (item.section != null) {
                writeRaw(keyCount == 0 ? sectionKey : sectionSepKey);
                writeValue(item.section);
                ++keyCount;
            }
            if (item.version != null) {
                writeRaw(keyCount == 0 ? versionKey : commaVersionKey);
                writeValue(item.version);
                ++keyCount;
            }
            // isPrivate goes out under the member name private, and only when it is true.
            if (item.isPrivate) {
                writeRaw(keyCount == 0 ? privateKey : commaPrivateKey);
                writeValue(item.isPrivate);
                ++keyCount;
            }
            // imageUrlKey2 is the comma form of imageUrlKey despite its name; its first byte is
            // the comma.
            if (item.imageURL != null) {
                writeRaw(keyCount == 0 ? imageUrlKey : imageUrlKey2);
                writeValue(item.imageURL);
                ++keyCount;
            }
            if (item.alertMessage != null) {
                writeRaw(keyCount == 0 ? alertMessageKey : commaAlertMessageKey);
                writeValue(item.alertMessage);
                ++keyCount;
            }
            if (item.alertLink != null) {
                writeRaw(keyCount == 0 ? alertLinkKey : commaAlertLinkKey);
                writeValue(item.alertLink);
                ++keyCount;
            }
            // time, count and hashCodeValue are compared with 0 and sortValue with 0L; zero in any
            // of them drops the member.
            if (item.time != 0) {
                writeRaw(keyCount == 0 ? timeKey : timeSepKey);
                writeValue(item.time);
                ++keyCount;
            }
            if (item.count != 0) {
                writeRaw(keyCount == 0 ? countKey : commaCountKey);
                writeValue(item.count);
                ++keyCount;
            }
            // hashCodeValue is written under the member name hashCode.
            if (item.hashCodeValue != 0) {
                writeRaw(keyCount == 0 ? hashCodeKey : commaHashCodeKey);
                writeValue(item.hashCodeValue);
                ++keyCount;
            }
            if (item.sortValue != 0L) {
                writeRaw(keyCount == 0 ? sortValueKey : commaSortValueKey);
                writeValue(item.sortValue);
                ++keyCount;
            }
            if (item.index != null) {
                writeRaw(keyCount == 0 ? indexKey : commaIndexKey);
                writeValue(item.index);
                ++keyCount;
            }
            if (item.title != null) {
                writeRaw(keyCount == 0 ? titleKey : titleKeyAfterComma);
                writeValue(item.title);
                ++keyCount;
            }
            if (item.text != null) {
                writeRaw(keyCount == 0 ? textKey : textKeyAfterComma);
                writeValue(item.text);
                ++keyCount;
            }
            if (item.rssText != null) {
                writeRaw(keyCount == 0 ? rssTextKey : commaRssTextKey);
                writeValue(item.rssText);
                ++keyCount;
            }
            if (item.rssBaseURL != null) {
                writeRaw(keyCount == 0 ? rssBaseURLKey : commaRssBaseURLKey);
                writeValue(item.rssBaseURL);
                ++keyCount;
            }
            if (item.feedTitle != null) {
                writeRaw(keyCount == 0 ? feedTitleKey : commaFeedTitleKey);
                writeValue(item.feedTitle);
                ++keyCount;
            }
            if (item.feedURL != null) {
                writeRaw(keyCount == 0 ? feedUrlKey : commaFeedUrlKey);
                writeValue(item.feedURL);
                ++keyCount;
            }
            if (item.excerptText != null) {
                writeRaw(keyCount == 0 ? excerptTextKey : commaExcerptTextKey);
                writeValue(item.excerptText);
                ++keyCount;
            }
            if (item.inlineXlargeURL != null) {
                writeRaw(keyCount == 0 ? inlineXlargeURLKey : commaInlineXlargeURLKey);
                writeValue(item.inlineXlargeURL);
                ++keyCount;
            }
            if (item.inlineLargeURL != null) {
                writeRaw(keyCount == 0 ? inlineLargeURLKey : commaInlineLargeURLKey);
                writeValue(item.inlineLargeURL);
                ++keyCount;
            }
            if (item.inlineMediumURL != null) {
                writeRaw(keyCount == 0 ? inlineMediumURLKey : commaInlineMediumURLKey);
                writeValue(item.inlineMediumURL);
                ++keyCount;
            }
            if (item.inlineSmallURL != null) {
                writeRaw(keyCount == 0 ? inlineSmallURLKey : commaInlineSmallURLKey);
                writeValue(item.inlineSmallURL);
                ++keyCount;
            }
            if (item.xlargeURL != null) {
                writeRaw(keyCount == 0 ? xlargeURLKey : commaXlargeURLKey);
                writeValue(item.xlargeURL);
                ++keyCount;
            }
            if (item.largeURL != null) {
                writeRaw(keyCount == 0 ? largeURLKey : commaLargeURLKey);
                writeValue(item.largeURL);
                ++keyCount;
            }
            if (item.mediumURL != null) {
                writeRaw(keyCount == 0 ? mediumURLKey : commaMediumURLKey);
                writeValue(item.mediumURL);
                ++keyCount;
            }
            if (item.smallURL != null) {
                writeRaw(keyCount == 0 ? smallURLKey : commaSmallURLKey);
                writeValue(item.smallURL);
                ++keyCount;
            }
            if (item.originalWidth != 0) {
                writeRaw(keyCount == 0 ? originalWidthKey : commaOriginalWidthKey);
                writeValue(item.originalWidth);
                ++keyCount;
            }
            if (item.originalHeight != 0) {
                writeRaw(keyCount == 0 ? originalHeightKey : commaOriginalHeightKey);
                writeValue(item.originalHeight);
                ++keyCount;
            }
            if (item.originalHints != null) {
                writeRaw(keyCount == 0 ? originalHintsKey : commaOriginalHintsKey);
                writeValue(item.originalHints);
                ++keyCount;
            }
            if (item.service != null) {
                writeRaw(keyCount == 0 ? serviceKey : serviceSepKey);
                writeValue(item.service);
                ++keyCount;
            }
            if (item.remoteServiceItemID != null) {
                writeRaw(keyCount == 0 ? remoteServiceItemIDKey : commaRemoteServiceItemIDKey);
                writeValue(item.remoteServiceItemID);
                ++keyCount;
            }
            if (item.readButtonCaption != null) {
                writeRaw(keyCount == 0 ? readButtonCaptionKey : commaReadButtonCaptionKey);
                writeValue(item.readButtonCaption);
                ++keyCount;
            }
            if (item.sourceMagazineURL != null) {
                writeRaw(keyCount == 0 ? sourceMagazineURLKey : commaSourceMagazineURLKey);
                writeValue(item.sourceMagazineURL);
                ++keyCount;
            }
            if (item.posterFrameURL != null) {
                writeRaw(keyCount == 0 ? posterFrameURLKey : commaPosterFrameURLKey);
                writeValue(item.posterFrameURL);
                ++keyCount;
            }
            if (item.language != null) {
                writeRaw(keyCount == 0 ? languageKey : languageKeyAfterComma);
                writeValue(item.language);
                ++keyCount;
            }
            if (item.dateCreated != 0L) {
                writeRaw(keyCount == 0 ? dateCreatedKey : dateCreatedSepKey);
                writeValue(item.dateCreated);
                ++keyCount;
            }
            if (item.ingestionTime != 0L) {
                writeRaw(keyCount == 0 ? ingestionTimeKey : commaIngestionTimeKey);
                writeValue(item.ingestionTime);
                ++keyCount;
            }
            if (item.topStory) {
                writeRaw(keyCount == 0 ? topStoryKey : commaTopStoryKey);
                writeValue(item.topStory);
                ++keyCount;
            }
            // canLike is inverted: it is written only when false, so the member reads false
            // whenever it is present and a true value is left out. canReply, canShare, canCompose
            // and canUnread below follow the same rule.
            if (!item.canLike) {
                writeRaw(keyCount == 0 ? canLikeKey : commaCanLikeKey);
                writeValue(item.canLike);
                ++keyCount;
            }
            if (item.isLiked) {
                writeRaw(keyCount == 0 ? isLikedKey : commaIsLikedKey);
                writeValue(item.isLiked);
                ++keyCount;
            }
            if (!item.canReply) {
                writeRaw(keyCount == 0 ? canReplyKey : commaCanReplyKey);
                writeValue(item.canReply);
                ++keyCount;
            }
            if (!item.canShare) {
                writeRaw(keyCount == 0 ? canShareKey : canShareKeyAfterComma);
                writeValue(item.canShare);
                ++keyCount;
            }
            if (!item.canCompose) {
                writeRaw(keyCount == 0 ? canComposeKey : canComposeKeyAfterComma);
                writeValue(item.canCompose);
                ++keyCount;
            }
            // nsfw is compared with 0 and written when it is non-zero.
            if (item.nsfw != 0) {
                writeRaw(keyCount == 0 ? nsfwKey : commaNsfwKey);
                writeValue(item.nsfw);
                ++keyCount;
            }
            if (item.sourceURL != null) {
                writeRaw(keyCount == 0 ? sourceURLKey : commaSourceURLKey);
                writeValue(item.sourceURL);
                ++keyCount;
            }
            if (item.allowFullscreenImage) {
                writeRaw(keyCount == 0 ? allowFullscreenImageKey : commaAllowFullscreenImageKey);
                writeValue(item.allowFullscreenImage);
                ++keyCount;
            }
            if (item.hideOnCover) {
                writeRaw(keyCount == 0 ? hideOnCoverKey : commaHideOnCoverKey);
                writeValue(item.hideOnCover);
                ++keyCount;
            }
            if (item.userid != null) {
                writeRaw(keyCount == 0 ? userIdKey : userIdSepKey);
                writeValue(item.userid);
                ++keyCount;
            }
            if (item.authorUsername != null) {
                writeRaw(keyCount == 0 ? authorUsernameKey : authorUsernameKeyAfterComma);
                writeValue(item.authorUsername);
                ++keyCount;
            }
            if (item.authorDisplayName != null) {
                writeRaw(keyCount == 0 ? authorDisplayNameKey : authorDisplayNameSepKey);
                writeValue(item.authorDisplayName);
                ++keyCount;
            }
            if (item.authorURL != null) {
                writeRaw(keyCount == 0 ? authorUrlKey : authorUrlSepKey);
                writeValue(item.authorURL);
                ++keyCount;
            }
            if (item.authorImageURL != null) {
                writeRaw(keyCount == 0 ? authorImageUrlKey : authorImageUrlSepKey);
                writeValue(item.authorImageURL);
                ++keyCount;
            }
            if (item.authorDescription != null) {
                writeRaw(keyCount == 0 ? authorDescriptionKey : commaAuthorDescriptionKey);
                writeValue(item.authorDescription);
                ++keyCount;
            }
            if (item.authorLocation != null) {
                writeRaw(keyCount == 0 ? authorLocationKey : commaAuthorLocationKey);
                writeValue(item.authorLocation);
                ++keyCount;
            }
            if (item.hostDisplayName != null) {
                writeRaw(keyCount == 0 ? hostDisplayNameKey : commaHostDisplayNameKey);
                writeValue(item.hostDisplayName);
                ++keyCount;
            }
            if (item.totalCount != 0) {
                writeRaw(keyCount == 0 ? totalCountKey : commaTotalCountKey);
                writeValue(item.totalCount);
                ++keyCount;
            }
            // eos is written under the upper-case EOS name, and only when true.
            if (item.eos) {
                writeRaw(keyCount == 0 ? EOSKey : commaEOSKey);
                writeValue(item.eos);
                ++keyCount;
            }
            if (item.neverLoadMore) {
                writeRaw(keyCount == 0 ? neverLoadMoreKey : commaNeverLoadMoreKey);
                writeValue(item.neverLoadMore);
                ++keyCount;
            }
            if (item.success) {
                writeRaw(keyCount == 0 ? successKey : successSepKey);
                writeValue(item.success);
                ++keyCount;
            }
            // urls is a DocumentData nested through writeDocument, so it always carries that
            // writer's feedFetchingDisabled and unreadCount members.
            if (item.urls != null) {
                writeRaw(keyCount == 0 ? urlsKey : commaUrlsKey);
                writeDocument(item.urls);
                ++keyCount;
            }
            // referredByItems, items and crossPosts go to the base writeList, so the way their
            // elements are written is decided there, not by a writer in this class.
            if (item.referredByItems != null) {
                writeRaw(keyCount == 0 ? referredByItemsKey : commaReferredByItemsKey);
                writeList(item.referredByItems);
                ++keyCount;
            }
            if (item.items != null) {
                writeRaw(keyCount == 0 ? itemsKey : itemsSepKey);
                writeList(item.items);
                ++keyCount;
            }
            if (item.article != null) {
                writeRaw(keyCount == 0 ? articleKey : commaArticleKey);
                writeValue(item.article);
                ++keyCount;
            }
            if (item.sectionLinks != null) {
                writeRaw(keyCount == 0 ? sectionLinksKey : sectionLinksSepKey);
                writeLinkList(item.sectionLinks);
                ++keyCount;
            }
            // original is another Story, written by a recursive call to this method. The chain of
            // original fields must end in null, or the recursion never stops.
            if (item.original != null) {
                writeRaw(keyCount == 0 ? originalKey : commaOriginalKey);
                writeItem(item.original);
                ++keyCount;
            }
            // categories is a ListBlock written by writeStateResponse, so this member holds a
            // state-response object, not an array.
            if (item.categories != null) {
                writeRaw(keyCount == 0 ? categoriesKey : categoriesKeyAfterComma);
                writeStateResponse(item.categories);
                ++keyCount;
            }
            if (item.displayNative) {
                writeRaw(keyCount == 0 ? displayNativeKey : commaDisplayNativeKey);
                writeValue(item.displayNative);
                ++keyCount;
            }
            if (!item.canUnread) {
                writeRaw(keyCount == 0 ? canUnreadKey : commaCanUnreadKey);
                writeValue(item.canUnread);
                ++keyCount;
            }
            if (item.algorithm != null) {
                writeRaw(keyCount == 0 ? algorithmKey : commaAlgorithmKey);
                writeValue(item.algorithm);
                ++keyCount;
            }
            if (item.score != 0) {
                writeRaw(keyCount == 0 ? scoreKey : commaScoreKey);
                writeValue(item.score);
                ++keyCount;
            }
            if (item.crossPosts != null) {
                writeRaw(keyCount == 0 ? crossPostsKey : commaCrossPostsKey);
                writeList(item.crossPosts);
                ++keyCount;
            }
            // canRead, unlike the can flags above, is written only when true.
            if (item.canRead) {
                writeRaw(keyCount == 0 ? canReadKey : commaCanReadKey);
                writeValue(item.canRead);
                ++keyCount;
            }
            if (item.rssCustomClasses != null) {
                writeRaw(keyCount == 0 ? rssCustomClassesKey : commaRssCustomClassesKey);
                writeValue(item.rssCustomClasses);
                ++keyCount;
            }
            if (item.location != null) {
                writeRaw(keyCount == 0 ? locationKey : commaLocationKey);
                writeValue(item.location);
                ++keyCount;
            }
            if (item.noItemsText != null) {
                writeRaw(keyCount == 0 ? noItemsTextKey : commaNoItemsTextKey);
                writeValue(item.noItemsText);
                ++keyCount;
            }
            if (item.magnetData != null) {
                writeRaw(keyCount == 0 ? magnetDataKey : commaMagnetDataKey);
                writeValue(item.magnetData);
                ++keyCount;
            }
            if (item.inlineMediumPortraitURL != null) {
                writeRaw(keyCount == 0 ? inlineMediumPortraitURLKey : commaInlineMediumPortraitURLKey);
                writeValue(item.inlineMediumPortraitURL);
                ++keyCount;
            }
            if (item.inlineLargePortraitURL != null) {
                writeRaw(keyCount == 0 ? inlineLargePortraitURLKey : commaInlineLargePortraitURLKey);
                writeValue(item.inlineLargePortraitURL);
                ++keyCount;
            }
            if (item.portraitWidth != 0) {
                writeRaw(keyCount == 0 ? portraitWidthKey : commaPortraitWidthKey);
                writeValue(item.portraitWidth);
                ++keyCount;
            }
            if (item.portraitHeight != 0) {
                writeRaw(keyCount == 0 ? portraitHeightKey : commaPortraitHeightKey);
                writeValue(item.portraitHeight);
                ++keyCount;
            }
            if (item.videoSiteURL != null) {
                writeRaw(keyCount == 0 ? videoSiteURLKey : commaVideoSiteURLKey);
                writeValue(item.videoSiteURL);
                ++keyCount;
            }
            if (item.videoEmbedHTML != null) {
                writeRaw(keyCount == 0 ? videoEmbedHTMLKey : commaVideoEmbedHTMLKey);
                writeValue(item.videoEmbedHTML);
                ++keyCount;
            }
            if (item.inReplyToID != null) {
                writeRaw(keyCount == 0 ? inReplyToIDKey : commaInReplyToIDKey);
                writeValue(item.inReplyToID);
                ++keyCount;
            }
            if (item.license != null) {
                writeRaw(keyCount == 0 ? licenseKey : commaLicenseKey);
                writeValue(item.license);
                ++keyCount;
            }
            if (item.isTextHTML) {
                writeRaw(keyCount == 0 ? isTextHTMLKey : commaIsTextHTMLKey);
                writeValue(item.isTextHTML);
                ++keyCount;
            }
            if (item.plainText != null) {
                writeRaw(keyCount == 0 ? plainTextKey : commaPlainTextKey);
                writeValue(item.plainText);
                ++keyCount;
            }
            if (item.viaService != null) {
                writeRaw(keyCount == 0 ? viaServiceKey : commaViaServiceKey);
                writeValue(item.viaService);
                ++keyCount;
            }
            if (item.isRead) {
                writeRaw(keyCount == 0 ? isReadKey : commaIsReadKey);
                writeValue(item.isRead);
                ++keyCount;
            }
            if (item.reason != null) {
                writeRaw(keyCount == 0 ? reasonKey : commaReasonKey);
                writeValue(item.reason);
                ++keyCount;
            }
            if (item.action != null) {
                writeRaw(keyCount == 0 ? actionKey : commaActionKey);
                writeValue(item.action);
                ++keyCount;
            }
            if (item.errorMessage != null) {
                writeRaw(keyCount == 0 ? errorMessageKey : errorMessageSepKey);
                writeValue(item.errorMessage);
                ++keyCount;
            }
            if (item.user != null) {
                writeRaw(keyCount == 0 ? userKey : commaUserKey);
                writeValue(item.user);
                ++keyCount;
            }
            if (item.h264URL != null) {
                writeRaw(keyCount == 0 ? h264URLKey : commaH264URLKey);
                writeValue(item.h264URL);
                ++keyCount;
            }
            if (item.hideTimelineDate) {
                writeRaw(keyCount == 0 ? hideTimelineDateKey : commaHideTimelineDateKey);
                writeValue(item.hideTimelineDate);
                ++keyCount;
            }
            if (item.disableFullBleed) {
                writeRaw(keyCount == 0 ? disableFullBleedKey : commaDisableFullBleedKey);
                writeValue(item.disableFullBleed);
                ++keyCount;
            }
            if (item.isStarred) {
                writeRaw(keyCount == 0 ? isStarredKey : commaIsStarredKey);
                writeValue(item.isStarred);
                ++keyCount;
            }
            // canFetchCommentary is the last member and does not advance keyCount.
            if (item.canFetchCommentary) {
                writeRaw(keyCount == 0 ? canFetchCommentaryKey : commaCanFetchCommentaryKey);
                writeValue(item.canFetchCommentary);
            }
            writeChar('}');
        }
    }


/**
 * Writes a list as a JSON array of Story objects. count puts a comma before every element after
 * the first, and each element is cast to Story and written by writeItem. A null element becomes
 * nullValue through writeItem. An element of another type fails the cast with a ClassCastException
 * after the elements before it have already been written.
 */
private void writeStoryList(List stories) throws IOException {
    if (stories == null) {
        write(nullBytes);
        return;
    }
    write('[');
    int count = 0;
    for (Object item : stories) {
        if (count++ > 0)
            write(',');
        writeItem((Story) item);
    }
    write(']');
}
/**
 * Writes an Album as name, locationType, lat and lon. The test count++ == 0 compares the old count
 * before incrementing, so the first member written sees 0 and takes the bare key. Example: name
 * null, locationType set, lat 37.5 gives locationTypeKey and then commaLatKey.
 */
private void writeLocation(Album location) throws IOException {
    if (location == null) {
        write(nullBytes);
        return;
    }
    int count = 0;
    write('{');
    if (location.name != null) {
        count++;
        write(nameKey);
        write(location.name);
    }
    if (location.locationType != null) {
        write((count++ == 0)? locationTypeKey : commaLocationTypeKey);
        write(location.locationType);
    }
    // lat and lon are compared with 0, so a coordinate of exactly zero counts as unset and is left
    // out.
    if (location.lat != 0) {
        write((count++ == 0)? latKey : commaLatKey);
        write(location.lat);
    }
    if (location.lon != 0) {
        write((count++ == 0)? lonKey : commaLonKey);
        write(location.lon);
    }
    write('}');
}
/**
 * Writes an AuthorInfo as text and sectionLinks, the second as an array of link objects from
 * writeLinkList. With both fields null the result is {}.
 */
private void writeTextBlock(AuthorInfo textBlock) throws IOException {
    if (textBlock == null) {
        write(nullBytes);
        return;
    }
    int count = 0;
    write('{');
    if (textBlock.text != null) {
        count++;
        write(textKey);
        write(textBlock.text);
    }
    if (textBlock.sectionLinks != null) {
        write((count++ == 0)? sectionLinksKey : sectionLinksSepKey);
        writeLinkList(textBlock.sectionLinks);
    }
    write('}');
}
/**
 * Writes an AccountData as type, service, remoteid, imageURL, private, unreadRemoteid,
 * campaignTarget and partnerId, each only when set. The postfix count++ == 0 test gives the bare
 * key to whichever member comes first. Example: type and service null, remoteId set, isPrivate
 * true gives {"remoteid":...,"private":true}.
 */
private void writeAccount(AccountData account) throws IOException {
    if (account == null) {
        write(nullBytes);
        return;
    }
    int count = 0;
    write('{');
    if (account.type != null) {
        count++;
        write(typeKey);
        write(account.type);
    }
    if (account.service != null) {
        write((count++ == 0)? serviceKey : serviceSepKey);
        write(account.service);
    }
    if (account.remoteId != null) {
        write((count++ == 0)? remoteIdKey : remoteIdSepKey);
        write(account.remoteId);
    }
    if (account.imageUrl != null) {
        write((count++ == 0)? imageUrlKey : imageUrlKey2);
        write(account.imageUrl);
    }
    // isPrivate goes out under private and only when true, written as the plain key followed by a
    // separate boolean.
    if (account.isPrivate) {
        write((count++ == 0) ? privateKey : commaPrivateKey);
        write(account.isPrivate);
    }
    if (account.unreadRemoteId != null) {
        write((count++ == 0)? unreadRemoteIdKey : unreadRemoteIdSepKey);
        write(account.unreadRemoteId);
    }
    if (account.campaignTarget != null) {
        write((count++ == 0)? campaignTargetKey : campaignTargetKeyComma);
        write(account.campaignTarget);
    }
    if (account.partnerId != null) {
        write((count++ == 0)? partnerIdKey : commaPartnerIdKey);
        write(account.partnerId);
    }
    write('}');
}
/**
 * Writes a LinkData with up to eleven members in a fixed order. userId goes out under userID with
 * capital letters, unlike the lowercase userid most other writers use, so a reader of link objects
 * must match that exact spelling.
 */
private void writeLink(LinkData link) throws IOException {
    if (link == null) {
        write(nullBytes);
        return;
    }
    int count = 0;
    write('{');
    if (link.type != null) {
        count++;
        write(typeKey);
        write(link.type);
    }
    if (link.service != null) {
        write((count++ == 0)? serviceKey : serviceSepKey);
        write(link.service);
    }
    if (link.remoteId != null) {
        write((count++ == 0)? remoteIdKey : remoteIdSepKey);
        write(link.remoteId);
    }
    if (link.title != null) {
        write((count++ == 0)? titleKey : titleKeyAfterComma);
        write(link.title);
    }
    if (link.referringText != null) {
        write((count++ == 0)? referringTextKey : commaReferringTextKey);
        write(link.referringText);
    }
    if (link.imageUrl != null) {
        write((count++ == 0)? imageUrlKey : imageUrlKey2);
        write(link.imageUrl);
    }
    // sourceUrl is written under sourceURL, the same member name writeItem(Story) uses for its
    // sourceURL field.
    if (link.sourceUrl != null) {
        write((count++ == 0)? sourceURLKey : commaSourceURLKey);
        write(link.sourceUrl);
    }
    if (link.linkType != null) {
        write((count++ == 0)? linkTypeKey : commaLinkTypeKey);
        write(link.linkType);
    }
    if (link.isPrivate) {
        write((count++ == 0) ? privateKey : commaPrivateKey);
        write(link.isPrivate);
    }
    if (link.username != null) {
        write((count++ == 0)? usernameKey : commaUsernameKey);
        write(link.username);
    }
    if (link.userId != null) {
        write((count++ == 0)? userIDKey : commaUserIDKey);
        write(link.userId);
    }
    write('}');
}
/**
 * Writes a list of LinkData as a JSON array, each element through writeLink, with a comma before
 * all but the first. The list is untyped, so an element that is not a LinkData fails the cast with
 * a ClassCastException.
 */
private void writeLinkList(List links) throws IOException {
    if (links == null) {
        write(nullBytes);
        return;
    }
    write('[');
    int count = 0;
    for (Object item : links) {
        if (count++ > 0)
            write(',');
        writeLink((LinkData) item);
    }
    write(']');
}
/**
 * Writes a Category as a tab object: remoteid, title, imageURL, the image name and colour members,
 * preselected, description, keywords and position, each only when set. Example: remoteId null,
 * title set, preselected true gives {"title":...,"preselected":true}.
 */
private void writeTab(Category tab) throws IOException {
    if (tab == null) {
        write(nullBytes);
        return;
    }
    int count = 0;
    write('{');
    if (tab.remoteId != null) {
        count++;
        write(remoteIdKey);
        write(tab.remoteId);
    }
    if (tab.title != null) {
        write((count++ == 0)? titleKey : titleKeyAfterComma);
        write(tab.title);
    }
    if (tab.imageUrl != null) {
        write((count++ == 0)? imageUrlKey : imageUrlKey2);
        write(tab.imageUrl);
    }
    if (tab.unselectedImageName != null) {
        write((count++ == 0)? unselectedImageNameKey : commaUnselectedImageNameKey);
        write(tab.unselectedImageName);
    }
    if (tab.selectedImageName != null) {
        write((count++ == 0)? selectedImageNameKey : commaSelectedImageNameKey);
        write(tab.selectedImageName);
    }
    if (tab.maskImageName != null) {
        write((count++ == 0)? maskImageNameKey : commaMaskImageNameKey);
        write(tab.maskImageName);
    }
    if (tab.selectedBackgroundColor != null) {
        write((count++ == 0)? selectedBackgroundColorKey : commaSelectedBackgroundColorKey);
        write(tab.selectedBackgroundColor);
    }
    if (tab.selectedPhotoImageName != null) {
        write((count++ == 0)? selectedPhotoImageNameKey : commaSelectedPhotoImageNameKey);
        write(tab.selectedPhotoImageName);
    }
    if (tab.unselectedPhotoImageName != null) {
        write((count++ == 0)? unselectedPhotoImageNameKey : commaUnselectedPhotoImageNameKey);
        write(tab.unselectedPhotoImageName);
    }
    if (tab.preselected) {
        write((count++ == 0) ? preselectedKey : commaPreselectedKey);
        write(tab.preselected);
    }
    if (tab.description != null) {
        write((count++ == 0)? descriptionKey : commaDescriptionKey);
        write(tab.description);
    }
    if (tab.keywords != null) {
        write((count++ == 0)? keywordsKey : keywordsKeyAfterComma);
        write(tab.keywords);
    }
    // position is compared with null, so it is a reference type; it is the last member.
    if (tab.position != null) {
        write((count++ == 0)? positionKey : commaPositionKey);
        write(tab.position);
    }
    write('}');
}
/**
 * Writes an array of Category objects through writeTab; both lists of a CategoryGroup use it. An
 * empty list gives [] and a null list gives the null bytes.
 */
private void writeTabList(List xlist) throws IOException {
    if (xlist == null) {
        write(nullBytes);
        return;
    }
    write('[');
    int count = 0;
    for (Object item : xlist) {
        if (count++ > 0)
            write(',');
        writeTab((Category) item);
    }
    write(']');
}
/**
 * Writes a FolderItem, with fields dropped when null, zero or false. The items member holds child
 * FolderItems through writeItemList, which calls back into this method, so a tree of folders is
 * written depth first.
 */
private void writeItem(FolderItem item) throws IOException {
    if (item == null) {
        write(nullBytes);
        return;
    }
    int count = 0;
    write('{');
    if (item.type != null) {
        count++;
        write(typeKey);
        write(item.type);
    }
    if (item.title != null) {
        write((count++ == 0)? titleKey : titleKeyAfterComma);
        write(item.title);
    }
    if (item.description != null) {
        write((count++ == 0)? descriptionKey : commaDescriptionKey);
        write(item.description);
    }
    if (item.icon != null) {
        write((count++ == 0)? iconKey : commaIconKey);
        write(item.icon);
    }
    if (item.isFavicon) {
        write((count++ == 0)? isFaviconKey : commaIsFaviconKey);
        write(item.isFavicon);
    }
    if (item.id != null) {
        write((count++ == 0)? idKey : commaIdKey);
        write(item.id);
    }
    if (item.isPrivate) {
        write((count++ == 0) ? privateKey : commaPrivateKey);
        write(item.isPrivate);
    }
    if (item.service != null) {
        write((count++ == 0)? serviceKey : serviceSepKey);
        write(item.service);
    }
    if (item.sectionTitle != null) {
        write((count++ == 0)? sectionTitleKey : commaSectionTitleKey);
        write(item.sectionTitle);
    }
    if (item.remoteId != null) {
        write((count++ == 0)? remoteIdKey : remoteIdSepKey);
        write(item.remoteId);
    }
    if (item.imageUrl != null) {
        write((count++ == 0)? imageUrlKey : imageUrlKey2);
        write(item.imageUrl);
    }
    if (item.pageKey != null) {
        write((count++ == 0)? pageKeyJsonKey : commaPageKeyJsonKey);
        write(item.pageKey);
    }
    if (item.showInline) {
        write((count++ == 0)? showInlineKey : showInlineKeyAfterComma);
        write(item.showInline);
    }
    if (item.unreadRemoteId != null) {
        write((count++ == 0)? unreadRemoteIdKey : unreadRemoteIdSepKey);
        write(item.unreadRemoteId);
    }
    // unreadCount is dropped here when it is zero, whereas writeDocument writes its unreadCount
    // every time.
    if (item.unreadCount != 0) {
        write((count++ == 0)? unreadCountKey : commaUnreadCountKey);
        write(item.unreadCount);
    }
    if (item.categoryid != null) {
        write((count++ == 0)? categoryidKey : commaCategoryidKey);
        write(item.categoryid);
    }
    // The child-list recursion has no depth limit, so a folder must not contain itself, directly
    // or through its descendants, or the write never finishes.
    if (item.items != null) {
        write((count++ == 0)? itemsKey : itemsSepKey);
        writeItemList(item.items);
    }
    if (item.verified) {
        write((count++ == 0)? verifiedKey : commaVerifiedKey);
        write(item.verified);
    }
    write('}');
}
/**
 * Writes an array of FolderItem objects through writeItem(FolderItem). Each element is cast, so a
 * list holding another type throws a ClassCastException partway through the output.
 */
private void writeItemList(List xlist) throws IOException {
    if (xlist == null) {
        write(nullBytes);
        return;
    }
    write('[');
    int count = 0;
    for (Object item : xlist) {
        if (count++ > 0)
            write(',');
        writeItem((FolderItem) item);
    }
    write(']');
}
/**
 * Serializes one DocumentData into a new byte array through writeDocument, starting from the same
 * 600-byte buffer as the other toBytes helpers. A null doc gives the null bytes.
 */
public static byte[] toBytes(DocumentData doc) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
    new JsonWriter(baos).writeDocument(doc);
    return baos.toByteArray();
}
/**
 * Writes a DocumentData's fixed members in order, then any custom entries as further members of
 * the same object. Most members are dropped when null, zero or false, but feedFetchingDisabled and
 * unreadCount are written every time. Even an otherwise empty document therefore gives an object
 * with those two members.
 */
private void writeDocument(DocumentData doc) throws IOException {
    if (doc == null) {
        write(nullBytes);
        return;
    }
    int count = 0;
    write('{');
                if (doc.type != null) {
                    count++;
                    write(typeKey);
                    write(doc.type);
                }
                if (doc.brick != null) {
                    write((count++ == 0)? brickKey : brickKeyAfterComma);
                    write(doc.brick);
                }
                if (doc.campaignTarget != null) {
                    write((count++ == 0)? campaignTargetKey : campaignTargetKeyComma);
                    write(doc.campaignTarget);
                }
                if (doc.category != null) {
                    write((count++ == 0)? categoryKey : commaCategoryKey);
                    write(doc.category);
                }
                if (doc.categoryList != null) {
                    write((count++ == 0)? categoryListKey : categoryListSepKey);
                    write(doc.categoryList);
                }
                if (doc.categoryTitle != null) {
                    write((count++ == 0)? categoryTitleKey : commaCategoryTitleKey);
                    write(doc.categoryTitle);
                }
                if (doc.description != null) {
                    write((count++ == 0)? descriptionKey : commaDescriptionKey);
                    write(doc.description);
                }
                if (doc.icon != null) {
                    write((count++ == 0)? iconKey : commaIconKey);
                    write(doc.icon);
                }
                if (doc.imageUrl != null) {
                    write((count++ == 0)? imageUrlKey : imageUrlKey2);
                    write(doc.imageUrl);
                }
                if (doc.keywords != null) {
                    write((count++ == 0)? keywordsKey : keywordsKeyAfterComma);
                    write(doc.keywords);
                }
                if (doc.remoteId != null) {
                    write((count++ == 0)? remoteIdKey : remoteIdSepKey);
                    write(doc.remoteId);
                }
                if (doc.sectionTitle != null) {
                    write((count++ == 0)? sectionTitleKey : commaSectionTitleKey);
                    write(doc.sectionTitle);
                }
                if (doc.service != null) {
                    write((count++ == 0)? serviceKey : serviceSepKey);
                    write(doc.service);
                }
                if (doc.title != null) {
                    write((count++ == 0)? titleKey : titleKeyAfterComma);
                    write(doc.title);
                }
                if (doc.titleSuffix != null) {
                    write((count++ == 0)? titleSuffixKey : commaTitleSuffixKey);
                    write(doc.titleSuffix);
                }
                if (doc.unreadRemoteId != null) {
                    write((count++ == 0)? unreadRemoteIdKey : unreadRemoteIdSepKey);
                    write(doc.unreadRemoteId);
                }
                if (doc.version != null) {
                    write((count++ == 0)? versionKey : commaVersionKey);
                    write(doc.version);
                }
                if (doc.isPrivate) {
                    write((count++ == 0)? privateKey : commaPrivateKey);
                    write(doc.isPrivate);
                }
                if (doc.canFavorite) {
                    write((count++ == 0)? canFavoriteKey : commaCanFavoriteKey);
                    write(doc.canFavorite);
                }
                // feedFetchingDisabled is written with no guard, so from here on count is at least
                // 1. Example: with every earlier field unset, count is 0 here, so the bare
                // feedFetchingDisabledKey is chosen and count becomes 1, and unreadCount below
                // then takes the comma form.
                write((count++ == 0)? feedFetchingDisabledKey : commaFeedFetchingDisabledKey);
                write(doc.feedFetchingDisabled);
                if (doc.isFavicon) {
                    write((count++ == 0)? isFaviconKey : commaIsFaviconKey);
                    write(doc.isFavicon);
                }
                if (doc.verified) {
                    write((count++ == 0)? verifiedKey : commaVerifiedKey);
                    write(doc.verified);
                }
                if (doc.categoryListWeight != 0) {
                    write((count++ == 0)? categoryListWeightKey : categoryListWeightSepKey);
                    write(doc.categoryListWeight);
                }
                if (doc.categoryWeight != 0) {
                    write((count++ == 0)? categoryWeightKey : commaCategoryWeightKey);
                    write(doc.categoryWeight);
                }
                if (doc.weight != 0) {
                    write((count++ == 0)? weightKey : commaWeightKey);
                    write(doc.weight);
                }
                if (doc.count != 0) {
                    write((count++ == 0)? countKey : commaCountKey);
                    write(doc.count);
                }
                // unreadCount is also written with no guard, so count is at least 2 after this
                // line, and every later member, custom entries included, takes a comma.
                write((count++ == 0)? unreadCountKey : commaUnreadCountKey);
                write(doc.unreadCount);
                if (doc.time != 0) {
                    write((count++ == 0) ? timeKey : timeSepKey);
                    write(doc.time);
                }
                // Write optional custom entries.
                if (doc.customs != null) {
                    // Each custom entry is written inside this same object as its key cast to
                    // String and written, a colon, and its value through writeValue. count is
                    // already at least 2 here, so a comma comes before every custom entry. Custom
                    // keys have to differ from the fixed member names above, because a repeated
                    // name would go out twice.
                    for (Map.Entry entry : (Set<Map.Entry>) doc.customs.entrySet()) {
                        if (count++ > 0)
                            write(',');
                        write((String) entry.getKey());
                        write(':');
                        writeValue(entry.getValue());
                    }
                }
    write('}');
}

	/*
	 * Writes model objects as JSON, leaving out fields that hold their default value.
	 */

	private void writeUserResponse(flipboard.config.SocialBlock v) throws IOException {
        // Writes a SocialBlock: the response header (success, code, time, errorcode,
        // errormessage), then userid, name, the two service lists, states and userInfo. cnt counts
        // the members written, and the (byte) 0 == cnt test is a plain comparison with zero. j
        // counts the elements of the states array and is declared up front.
        int j = 0;
        if (v == null) {
            write(nullValue);
        }
        else {
            write('{');
            int cnt = 0;
            // success comes first but still tests cnt, which is always 0 here, so successKey is
            // the form chosen.
            if (v.success) {
                write((byte) 0 == cnt ? successKey : successSepKey);
                write(v.success);
                cnt++;
            }
            
            if (v.code != 0) {
                write((byte) 0 == cnt ? codeKey : codeSepKey);
                write(v.code);
                cnt++;
            }
            
            if (v.time != 0) {
                write((byte) 0 == cnt ? timeKey : timeSepKey);
                write(v.time);
                cnt++;
            }
            
            if (v.errorCode != 0) {
                write((byte) 0 == cnt ? errorCodeKey : errorCodeSepKey);
                write(v.errorCode);
                cnt++;
            }
            
            if (v.errorMessage != null) {
                write((byte) 0 == cnt ? errorMessageKey : errorMessageSepKey);
                write(v.errorMessage);
                cnt++;
            }
            
            // userId is compared with 0 here, so in a SocialBlock it is a number, while
            // AccountInfo and Commentary hold userid as a reference that is checked against null.
            if (v.userId != 0) {
                write((byte) 0 == cnt ? userIdKey : userIdSepKey);
                write(v.userId);
                cnt++;
            }
            
            if (v.name != null) {
                write((byte) 0 == cnt ? nameKey : commaNameKey);
                write(v.name);
                cnt++;
            }
            
            // Both service lists are arrays of AccountInfo objects written by
            // writeAccountInfoList.
            if (v.myServices != null) {
                write((byte) 0 == cnt ? myServicesKey : commaMyServicesKey);
                writeAccountInfoList(v.myServices);
                cnt++;
            }
            
            if (v.myReadLaterServices != null) {
                write((byte) 0 == cnt ? myReadLaterServicesKey : commaMyReadLaterServicesKey);
                writeAccountInfoList(v.myReadLaterServices);
                cnt++;
            }
            
            // states is walked with a ListIterator. Each element is cast to BrickBlock and written
            // by writeStateItem, and j puts a comma before all but the first.
            if (v.states != null) {
                write((byte) 0 == cnt ? statesKey : commaStatesKey);
                
                List states = v.states;
                
                if (states == null) {
                    write(nullValue);
                }
                else {
                    write('[');
                    ListIterator it = states.listIterator();
                    while (it.hasNext()) {
                        BrickBlock cfg = (BrickBlock) it.next();
                        
                        if (j > 0) {
                            write(',');
                        }
                        
                        writeStateItem(cfg);
                        j++;
                    }
                    write(']');
                }
                
                cnt++;
            }
            
            // userInfo is a single AccountInfo object and the last member; cnt is bumped even
            // though nothing follows it.
            if (v.userInfo != null) {
                write((byte) 0 == cnt ? userInfoKey : commaUserInfoKey);
                writeAccountInfo(v.userInfo);
                cnt++;
            }
            
            write('}');
        }
    }

    /**
     * Writes an AccountInfo as email, image, name, profileURL, remoteid, screenname, service,
     * unreadRemoteid, userid, confirmedEmail and isNew, each only when set. email is first and
     * uses the bare key without a test. Example: email null, name set, isNew true gives
     * {"name":...,"isNew":true}.
     */
    private void writeAccountInfo(flipboard.config.AccountInfo v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.email != null) {
                write(emailKey);
                write(v.email);
                cnt++;
            }
            
            if (v.image != null) {
                write((byte) 0 == cnt ? imageKey : commaImageKey);
                write(v.image);
                cnt++;
            }
            
            if (v.name != null) {
                write((byte) 0 == cnt ? nameKey : commaNameKey);
                write(v.name);
                cnt++;
            }
            
            if (v.profileURL != null) {
                write((byte) 0 == cnt ? profileURLKey : commaProfileURLKey);
                write(v.profileURL);
                cnt++;
            }
            
            if (v.remoteId != null) {
                write((byte) 0 == cnt ? remoteIdKey : remoteIdSepKey);
                write(v.remoteId);
                cnt++;
            }
            
            if (v.screenName != null) {
                write((byte) 0 == cnt ? screenNameKey : commaScreennameKey);
                write(v.screenName);
                cnt++;
            }
            
            if (v.service != null) {
                write((byte) 0 == cnt ? serviceKey : serviceSepKey);
                write(v.service);
                cnt++;
            }
            
            if (v.unreadRemoteId != null) {
                write((byte) 0 == cnt ? unreadRemoteIdKey : unreadRemoteIdSepKey);
                write(v.unreadRemoteId);
                cnt++;
            }
            
            if (v.userId != null) {
                write((byte) 0 == cnt ? userIdKey : userIdSepKey);
                write(v.userId);
                cnt++;
            }
            
            if (v.confirmedEmail) {
                write((byte) 0 == cnt ? confirmedEmailKey : commaConfirmedEmailKey);
                write(v.confirmedEmail);
                cnt++;
            }
            
            // isNew is the last member and does not advance cnt.
            if (v.isNew) {
                write((byte) 0 == cnt ? isNewKey : commaIsNewKey);
                write(v.isNew);
            }
            
            write('}');
        }
    }

    /**
     * Writes an array of AccountInfo objects through writeAccountInfo, walking the list with a
     * ListIterator. i counts written elements, so a comma comes before all but the first. A null
     * list writes nullValue instead of brackets.
     */
    private void writeAccountInfoList(List accounts) throws IOException {
        int i = 0;
        if (accounts == null) {
            write(nullValue);
        }
        else {
            write('[');
            ListIterator it = accounts.listIterator();
            while (it.hasNext()) {
                AccountInfo obj = (AccountInfo) it.next();
                
                if (i > 0) {
                    write(',');
                }
                writeAccountInfo(obj);
                i++;
            }
            write(']');
        }
    }

    /**
     * Writes a StatsBlock: the two AccountInfo service lists, name, stateRevisions and userid.
     * Here cnt is bumped right after a key and before its value, which changes nothing in the
     * output because the value writers never read cnt.
     */
    private void writeUserServices(flipboard.config.StatsBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.myServices != null) {
                write(myServicesKey);
                cnt++;
                writeAccountInfoList(v.myServices);
            }
            
            if (v.myReadLaterServices != null) {
                write((byte) 0 == cnt ? myReadLaterServicesKey : commaMyReadLaterServicesKey);
                cnt++;
                writeAccountInfoList(v.myReadLaterServices);
            }
            
            if (v.name != null) {
                write((byte) 0 == cnt ? nameKey : commaNameKey);
                write(v.name);
                cnt++;
            }
            
            // stateRevisions is handed to the write overload for its declared type.
            if (v.stateRevisions != null) {
                write((byte) 0 == cnt ? stateRevisionsKey : commaStateRevisionsKey);
                write(v.stateRevisions);
                cnt++;
            }
            
            // userId is a long here, compared with 0L, and it is the last member.
            if (v.userId != 0L) {
                write((byte) 0 == cnt ? userIdKey : userIdSepKey);
                cnt++;
                write(v.userId);
            }
            
            write('}');
        }
    }

    /**
     * Writes a SectionCuration's user, coverSections, flap_curation and flap_coverSections, each
     * through the write overload for its declared type. With all four null the result is {}.
     */
    private void writeSectionCuration(flipboard.config.SectionCuration v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.user != null) {
                write(userKey);
                cnt++;
                write(v.user);
            }
            
            if (v.coverSections != null) {
                write((byte) 0 == cnt ? coverSectionsKey : commaCoverSectionsKey);
                cnt++;
                write(v.coverSections);
            }

            if (v.flapCuration != null) {
                write((byte) 0 == cnt ? flapCurationKey : commaFlapCurationKey);
                cnt++;
                write(v.flapCuration);
            }

            // flapCoverSections is the last member and does not advance cnt.
            if (v.flapCoverSections != null) {
                write((byte) 0 == cnt ? flapCoverSectionsKey : commaFlapCoverSectionsKey);
                write(v.flapCoverSections);
            }

            write('}');
        }
    }

    /**
     * Serializes one ListBlock, the same type that writeItem(Story) nests under categories,
     * through writeStateResponse into a new byte array.
     */
    public static byte[] toBytes(flipboard.config.ListBlock response) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(600);
        new JsonWriter(os).writeStateResponse(response);
        return os.toByteArray();
    }

    /**
     * Writes a ListBlock as type, then the response header, then userid, state and revision. type
     * is first and uses the bare key directly. Example: type null, success false, code 0, time 12
     * gives {"time":12}, with timeKey chosen because cnt is still 0.
     */
    private void writeStateResponse(flipboard.config.ListBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.type != null) {
                write(typeKey);
                cnt++;
                write(v.type);
            }
            
            if (v.success) {
                write((byte) 0 == cnt ? successKey : successSepKey);
                write(v.success);
                cnt++;
            }
            
            if (v.code != 0) {
                write((byte) 0 == cnt ? codeKey : codeSepKey);
                write(v.code);
                cnt++;
            }
            
            if (v.time != 0L) {
                write((byte) 0 == cnt ? timeKey : timeSepKey);
                write(v.time);
                cnt++;
            }
            
            if (v.errorCode != 0) {
                write((byte) 0 == cnt ? errorCodeKey : errorCodeSepKey);
                write(v.errorCode);
                cnt++;
            }
            
            if (v.errorMessage != null) {
                write((byte) 0 == cnt ? errorMessageKey : errorMessageSepKey);
                write(v.errorMessage);
                cnt++;
            }
            
            if (v.userId != 0) {
                write((byte) 0 == cnt ? userIdKey : userIdSepKey);
                write(v.userId);
                cnt++;
            }
            
            if (v.state != null) {
                write((byte) 0 == cnt ? stateKey : commaStateKey);
                write(v.state);
                cnt++;
            }
            
            // revision is the last member and does not advance cnt. writeStateItem writes the same
            // revision member name.
            if (v.revision != null) {
                write((byte) 0 == cnt ? revisionKey : commaRevisionKey);
                write(v.revision);
            }
            
            write('}');
        }
    }

    /**
     * Writes a ColorBlock of user settings: hiddenURLStrings through the base writeMap,
     * mutedAuthors and the per-section muted lists as arrays of FontBlock objects, tocSections as
     * DocumentData objects, coverStoriesHidden, and then the extraFields entries as members of the
     * same object.
     */
    private void writeUserSettings(flipboard.config.ColorBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.hiddenURLStrings != null) {
                write(hiddenURLStringsKey);
                cnt++;
                writeMap(v.hiddenURLStrings);
            }
            
            if (v.mutedAuthors != null) {
                write((byte) 0 == cnt ? mutedAuthorsKey : commaMutedAuthorsKey);
                cnt++;
                writeSectionMapList(v.mutedAuthors);
            }

            // tocSections elements are cast to DocumentData and written by writeDocument, so each
            // one carries that writer's two members that are always present.
            if (v.tocSections != null) {
                write((byte) 0 == cnt ? tocSectionsKey : commaTocSectionsKey);
                cnt++;

                List sections = v.tocSections;
                if (sections == null) {
                    write(nullValue);
                }
                else {
                    write('[');
                    int i = 0;
                    for (Object element : sections) {
                        if (i > 0) {
                            write(',');
                        }
                        writeDocument((DocumentData) element);
                        i++;
                    }
                    write(']');
                }
            }

            // This map is written by hand. Each key is cast to FlipboardUri and written by
            // writeUri, then comes a colon, then the value as a list of FontBlock objects through
            // writeSectionMapList. i puts a comma before every entry but the first.
            if (v.mutedAuthorsForSectionIdentifiers != null) {
                write((byte) 0 == cnt ? mutedAuthorsForSectionIdentifiersKey : commaMutedAuthorsForSectionIdentifiersKey);
                cnt++;

                Map mutedBySection = v.mutedAuthorsForSectionIdentifiers;
                if (mutedBySection == null) {
                    write(nullValue);
                }
                else {
                    write('{');
                    Iterator it = mutedBySection.entrySet().iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (i > 0) {
                            write(',');
                        }
                        writeUri((FlipboardUri) entry.getKey());
                        write(':');
                        writeSectionMapList((List) entry.getValue());
                        i++;
                    }
                    write('}');
                }
            }

            // coverStoriesHidden appears only when true, and cnt is bumped so that extra entries
            // after it take a comma.
            if (v.coverStoriesHidden) {
                write((byte) 0 == cnt ? coverStoriesHiddenKey : commaCoverStoriesHiddenKey);
                cnt++;
                write(v.coverStoriesHidden);
            }

            // Extra entries are written as top-level keys of the same object.
            if (v.extraFields != null) {
                // cnt decides whether a comma comes before each extra entry and is bumped after
                // it, so the first extra entry of an otherwise empty settings object goes out with
                // no comma. Keys are cast to String and values go to writeValue. An extra key
                // equal to a fixed name such as mutedAuthors would appear twice in the object.
                Iterator it = v.extraFields.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (cnt > 0) {
                        write(',');
                    }
                    write((String) entry.getKey());
                    write(':');
                    writeValue(entry.getValue());
                    cnt++;
                }
            }

            write('}');
        }
    }

    /**
     * Writes a FontBlock as authorID, authorName, serviceName and authorDisplayName, then merges
     * its extraFields into the same object, as writeUserSettings does.
     */
    private void writeSectionMap(flipboard.config.FontBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;

            write('{');

            if (v.authorId != null) {
                write(authorIDKey);
                cnt++;
                write(v.authorId);
            }

            if (v.authorName != null) {
                write((byte) 0 == cnt ? authorNameKey : commaAuthorNameKey);
                cnt++;
                write(v.authorName);
            }

            if (v.serviceName != null) {
                write((byte) 0 == cnt ? serviceNameKey : commaServiceNameKey);
                cnt++;
                write(v.serviceName);
            }

            if (v.authorDisplayName != null) {
                write((byte) 0 == cnt ? authorDisplayNameKey : authorDisplayNameSepKey);
                cnt++;
                write(v.authorDisplayName);
            }

            // Extra entries are written as top-level keys of the same object.
            if (v.extraFields != null) {
                // cnt carries over from the fixed members, so an extra entry takes a comma only
                // when something came before it. Example: authorId set and one extra entry gives
                // the authorID member, one comma, and then the extra key and value.
                Iterator it = v.extraFields.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry e = (Map.Entry) it.next();
                    if (cnt > 0) {
                        write(',');
                    }
                    write((String) e.getKey());
                    write(':');
                    writeValue(e.getValue());
                    cnt++;
                }
            }

            write('}');
        }
    }

    /**
     * Writes an array of FontBlock objects through writeSectionMap, both for
     * ColorBlock.mutedAuthors and for each value of mutedAuthorsForSectionIdentifiers. Each
     * element is cast, so an element of another type throws a ClassCastException.
     */
    private void writeSectionMapList(List authors) throws IOException {
        if (authors == null) {
            write(nullValue);
        }
        else {
            write('[');
            int i = 0;
            for (Object element : authors) {
                FontBlock obj = (FontBlock) element;

                if (i > 0) {
                    write(',');
                }
                writeSectionMap(obj);
                i++;
            }
            write(']');
        }
    }

    /**
     * Writes a BrickBlock as type, dateModified, revision, data and unmodified. dateModified is a
     * long dropped at 0L, unmodified appears only when true, and data goes through the write
     * overload for its declared type.
     */
    private void writeStateItem(flipboard.config.BrickBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.type != null) {
                write(typeKey);
                cnt++;
                write(v.type);
            }
            
            if (v.dateModified != 0L) {
                write((byte) 0 == cnt ? dateModifiedKey : commaDateModifiedKey);
                cnt++;
                write(v.dateModified);
            }
            
            if (v.revision != null) {
                write((byte) 0 == cnt ? revisionKey : commaRevisionKey);
                cnt++;
                write(v.revision);
            }
            
            if (v.data != null) {
                write((byte) 0 == cnt ? dataKey : commaDataKey);
                cnt++;
                write(v.data);
            }
            
            // unmodified is the last member and does not advance cnt. It is written as the plain
            // key followed by a separate boolean, and since this branch runs only when the flag is
            // true, the member always reads true.
            if (v.unmodified) {
                write((byte) 0 == cnt ? unmodifiedKey : commaUnmodifiedKey);
                write(v.unmodified);
            }
            write('}');
        }
    }

    /**
     * Serializes one Flags object through writeFlags into a new byte array. A null flags argument
     * gives the null value bytes rather than an exception.
     */
    public static byte[] toBytes(Flags flags) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(600);
        new JsonWriter(os).writeFlags(flags);
        return os.toByteArray();
    }

    /**
     * Writes a Flags object with at most two members, whose JSON names differ from the field
     * names: placeHolder goes out as isPlaceHolder and unreadOnly as isUnreadMode. Each is written
     * only when true, so a Flags object with both fields false gives {}.
     */
    private void writeFlags(Flags v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;

            write('{');

            if (v.placeHolder) {
                write(isPlaceHolderKey);
                cnt++;
                write(v.placeHolder);
            }

            // unreadOnly takes the bare key only when placeHolder was false. It is the last
            // member, so cnt is not advanced.
            if (v.unreadOnly) {
                write((byte) 0 == cnt ? isUnreadModeKey : commaIsUnreadModeKey);
                write(v.unreadOnly);
            }

            write('}');
        }
    }
}
