package flipboard.json;

/**
 * Pre-encoded JSON keys, each once as the first key of an object and once
 * with a leading comma for the keys that follow.
 */
public final class JsonWriter extends BaseSerializer
{
	/**
	 * Each array holds a quoted member name followed by its colon, with no space and no value; the
	 * caller writes the value straight after it. Use the plain form only for the first member of
	 * an object and the comma form for every later member. Starting an object with a comma form
	 * gives "{,", and using a plain form after a member drops the separator; both are invalid
	 * JSON. For example, writing "{", idKey, "5", titleKeyAfterComma, "\"x\"" and "}" gives
	 * {"id":5,"title":"x"}.
	 */
	static final byte[] typeKey = "\"type\":".getBytes();

	/**
	 * A comma form is always its plain form with one leading ',' byte, so it is exactly one byte
	 * longer. For example, widthKey is 8 bytes ("width":) and widthSepKey is 9. When renaming a
	 * member, change both arrays of the pair the same way; otherwise a first member and a later
	 * member with the same meaning come out under different names.
	 */
	static final byte[] typeSepKey = ",\"type\":".getBytes();

	/**
	 * getBytes() with no argument encodes with the platform default charset. Every name in this
	 * class is plain ASCII, so each character becomes one byte in any ASCII-compatible charset
	 * such as UTF-8. A name with non-ASCII characters would make the emitted bytes depend on that
	 * default. Java cannot make array contents final, and every caller shares these arrays, so
	 * writing into one would change the output of every later serialization.
	 */
	static final byte[] imageUrlKey = "\"imageURL\":".getBytes();

	/**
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

	/**
	 * The names errorcode and errormessage are all lowercase, as are userid, groupid and remoteid
	 * further down, while most other names are camelCase. JSON member names are case-sensitive, so
	 * these must stay exactly as written for a reader to match them.
	 */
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

	static final byte[] sectionLinksKey = "\"sectionLinks\":".getBytes();

	static final byte[] sectionLinksSepKey = ",\"sectionLinks\":".getBytes();

	/**
	 * The names section, sections and sectionLinks are three distinct members. The first two
	 * differ only by the trailing s, so pick the array that matches the value being written.
	 */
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
	 * SectionsToChooseFrom and DefaultSections start with a capital letter, as do the App...,
	 * MinLaunchesToDisplayUpdate and InfoPage... names below. Keep that case exactly, because a
	 * lowercase first letter is a different member.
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

	/**
	 * The plural authenticationDomainURLs here and the singular authenticationDomainURL further
	 * down are two distinct members that differ only by the trailing s. Both end in upper-case
	 * URL, like imageURL and authorURL.
	 */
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

	/**
	 * There are ten icon names: five sizes (16, 24, 32, 48 and 64), each in a plain and an Opaque
	 * version. The size number is part of the member name, so the array chosen fixes which size
	 * the value is filed under.
	 */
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
	 * The member name itself ends in "Key" (authenticationUserNameKey), unlike its neighbours.
	 * That suffix is part of the name on the wire, so dropping it would write a different member.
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
	 * The field is called entryKey, but the member it writes is just "key".
	 */
	static final byte[] entryKey = "\"key\":".getBytes();

	static final byte[] entryKeyAfterComma = ",\"key\":".getBytes();

	static final byte[] valueTitlesKey = "\"valueTitles\":".getBytes();

	static final byte[] valueTitlesKeyAfterComma = ",\"valueTitles\":"
			.getBytes();

	static final byte[] idiomsKey = "\"idioms\":".getBytes();

	static final byte[] idiomsCommaKey = ",\"idioms\":".getBytes();

	static final byte[] valuesKey = "\"values\":".getBytes();

	static final byte[] valuesKeyAfterComma = ",\"values\":".getBytes();

	static final byte[] servicesKey = "\"services\":".getBytes();

	static final byte[] servicesKeyAfterComma = ",\"services\":".getBytes();

	static final byte[] appLatestVersionKey = "\"AppLatestVersion\":".getBytes();

	static final byte[] appLatestVersionKeyAfterComma = ",\"AppLatestVersion\":"
			.getBytes();

	/**
	 * AppMinimumVersion is a separate member from minVersion, which sits further up. Besides the
	 * different wording, it starts with a capital letter.
	 */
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
}
