package flipboard.json;

/**
 * Pre-encoded JSON member names; the variants with a leading comma follow an earlier member,
 * and the ones ending in "true" hold the whole member for a true flag.
 */
public final class JsonWriter extends BaseSerializer {
    /**
     * These arrays are shared by every write and copied out byte for byte, so none of them may be
     * changed in place; a change to one alters all later output. getBytes() uses the platform
     * default charset. It yields the plain ASCII bytes here only because every name is ASCII, and
     * a name with other characters would encode differently from one default charset to another.
     * This entry exists only in the comma form, so "imageURL" can be written only after an earlier
     * member.
     */
    static final byte[] imageUrlKey2 = ",\"imageURL\":".getBytes();

    /**
     * Only the leading form exists, so "width" can be written only as the first member of an
     * object. Worked example: a quote, five letters, a quote and a colon make 8 bytes.
     */
    static final byte[] widthKey = "\"width\":".getBytes();

    /**
     * Each pair differs only by the leading comma. The plain form is for the first member written
     * into an object, and the comma form is for every later one. Picking the wrong form gives
     * either a missing separator or a comma straight after the opening brace, and both are invalid
     * JSON. No escaping is applied to these bytes, so a new name added here must not contain a
     * quote, a backslash or a control character.
     */
    static final byte[] refetchSectionsAndConfigJSONBackgroundDurationKey = "\"RefetchSectionsAndConfigJSONBackgroundDuration\":".getBytes();
    static final byte[] commaRefetchSectionsAndConfigJSONBackgroundDurationKey = ",\"RefetchSectionsAndConfigJSONBackgroundDuration\":".getBytes();
    static final byte[] usageSessionRefreshIntervalKey = "\"UsageSessionRefreshInterval\":".getBytes();
    static final byte[] commaUsageSessionRefreshIntervalKey = ",\"UsageSessionRefreshInterval\":".getBytes();
    static final byte[] inactiveAutomaticReloadIntervalKey = "\"InactiveAutomaticReloadInterval\":".getBytes();
    static final byte[] commaInactiveAutomaticReloadIntervalKey = ",\"InactiveAutomaticReloadInterval\":".getBytes();
    /**
     * The field name says MaxAge, but the bytes spell TopLevelAccountSubsectionMaximumAge, and the
     * bytes are what appear in the output. The comma form below uses the longer spelling in its
     * field name too.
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
    /**
     * Here the comma form carries the suffix CommaKey rather than the prefix comma, but it is
     * still the variant with the leading comma. The same holds for the next two alert entries. The
     * required-alert message entry goes back to the prefix.
     */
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
    /**
     * A true key is a complete member, so nothing may be written after it before the next
     * separator. The bare key above is the form a value must follow. Worked example: the
     * comma-and-true form here is 26 bytes (comma, quote, 18 letters, quote, colon, then 4 for
     * true), against 22 for the comma key alone.
     */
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
     * This name starts with a lower-case letter, unlike the configuration names above it. The
     * bytes are written as spelled, with no case change.
     */
    static final byte[] geoCountryCodeKey = "\"geoCountryCode\":".getBytes();
    static final byte[] commaGeoCountryCodeKey = ",\"geoCountryCode\":".getBytes();
    static final byte[] vendorSectionsKey = "\"VendorSections\":".getBytes();
    static final byte[] commaVendorSectionsKey = ",\"VendorSections\":".getBytes();
    static final byte[] flipboardCDNPrefixKey = "\"FlipboardCDNPrefix\":".getBytes();
    static final byte[] commaFlipboardCDNPrefixKey = ",\"FlipboardCDNPrefix\":".getBytes();
    static final byte[] childBrickKey = "\"childBrick\":".getBytes();
    /**
     * Despite the Sep suffix, this is the comma form of childBrickKey and follows the same
     * first-versus-later rule.
     */
    static final byte[] childBrickSepKey = ",\"childBrick\":".getBytes();
    static final byte[] urlKey = "\"url\":".getBytes();
    /**
     * Worked example: the comma form is 7 bytes, one more than the 6 bytes of urlKey. Every comma
     * form is exactly one byte longer than its plain form.
     */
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
    /**
     * As with the other true forms, this holds the whole member, so a false value needs the bare
     * key followed by a written value.
     */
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
     * These names use underscores, unlike the camel-case names around them, and the output carries
     * them exactly as spelled.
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
    /**
     * This class holds no true form for nsfw, so a value must be written after either of these
     * keys.
     */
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
    static final byte[] EOSKey = "\"EOS\":".getBytes();
    static final byte[] commaEOSKey = ",\"EOS\":".getBytes();
    static final byte[] EOSTrueKey = "\"EOS\":true".getBytes();
    static final byte[] commaEOSTrueKey = ",\"EOS\":true".getBytes();
    static final byte[] neverLoadMoreKey = "\"neverLoadMore\":".getBytes();
    static final byte[] commaNeverLoadMoreKey = ",\"neverLoadMore\":".getBytes();
    static final byte[] neverLoadMoreTrueKey = "\"neverLoadMore\":true".getBytes();
    static final byte[] commaNeverLoadMoreTrueKey = ",\"neverLoadMore\":true".getBytes();
    /**
     * The closing quote keeps "urls" distinct from "url", even though one name is a prefix of the
     * other.
     */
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

}
