package flipboard.json;

import flipboard.json.Feed;
import java.io.IOException;

/**
 * Serializes Feed objects by writing precomputed key bytes straight to the output instead of
 * building a string per field. The key arrays are static and shared by every instance. Nothing
 * here modifies them, and they must stay unchanged because every writer reads the same bytes.
 */
public final class JsonWriter extends BaseSerializer {
    /**
     * Each key comes in two forms. The bare one opens an object, and the one with a leading comma
     * serves every later entry, so writeItem never emits separators of its own. The quoted text is
     * the output name with its exact case, as in errorcode next to errormessage. Renaming a
     * constant changes nothing in the output, but editing its quoted text does. getBytes() uses
     * the platform default charset. These literals are plain ASCII, so they encode the same under
     * any ASCII-compatible default.
     */
    static final byte[] typeKey = "\"type\":".getBytes();
    static final byte[] typeSepKey = ",\"type\":".getBytes();
    static final byte[] imageUrlKey = "\"imageURL\":".getBytes();
    static final byte[] imageUrlKey2 = ",\"imageURL\":".getBytes();
    static final byte[] widthKey = "\"width\":".getBytes();
    static final byte[] heightKey = "\"height\":".getBytes();
    static final byte[] heightSepKey = ",\"height\":".getBytes();
    static final byte[] perRowKey = "\"perRow\":".getBytes();
    static final byte[] perRowSepKey = ",\"perRow\":".getBytes();
    static final byte[] successKey = "\"success\":".getBytes();
    static final byte[] successSepKey = ",\"success\":".getBytes();
    /**
     * Here the key and the literal true are joined in one array, so a flag that is only ever true
     * can go out in a single raw write with no separate value.
     */
    static final byte[] successTrueKey = "\"success\":true".getBytes();
    static final byte[] successTrueSepKey = ",\"success\":true".getBytes();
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
    static final byte[] commentaryKeyAfterComma = ",\"commentary\":".getBytes();
    static final byte[] inReplyToChainKey = "\"inReplyToChain\":".getBytes();
    static final byte[] inReplyToChainKeyAfterComma = ",\"inReplyToChain\":".getBytes();
    static final byte[] ttlKey = "\"ttl\":".getBytes();
    static final byte[] ttlKeyAfterComma = ",\"ttl\":".getBytes();
    static final byte[] serviceKey = "\"service\":".getBytes();
    static final byte[] serviceSepKey = ",\"service\":".getBytes();
    static final byte[] authorUsernameKey = "\"authorUsername\":".getBytes();
    static final byte[] authorUsernameKeyAfterComma = ",\"authorUsername\":".getBytes();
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
    static final byte[] currentEditionKeyAfterComma = ",\"currentEdition\":".getBytes();
    static final byte[] currentEditionTrueKey = "\"currentEdition\":true".getBytes();
    static final byte[] currentEditionTrueKeyAfterComma = ",\"currentEdition\":true".getBytes();
    static final byte[] defaultSectionsKey = "\"DefaultSections\":".getBytes();

    // Writes only the fields that differ from their defaults; the first key written has no leading comma.
    private void writeItem(Feed item) throws IOException {
        // A null item is written as the nullValue bytes, and no braces are emitted for it.
        if (item == null) {
            writeRaw(nullValue);
        } else {
            // Only whether keyCount is zero matters. It picks the bare key for the first entry
            // written and the comma-prefixed twin for every later one. Example: with only type set
            // and time equal to 5, and the inverted can* flags all true, the output is
            // {"type":…,"time":5}. Type takes typeKey and time takes timeSepKey.
            int keyCount = 0;
            // If every field holds its skip value (nulls, zeros, plain flags false, inverted flags
            // true), only the two braces are written, giving {}.
            writeChar('{');
            // Type is always the first candidate, so it writes the bare typeKey without checking
            // keyCount. If any block is moved above this one, this line must switch to the
            // keyCount test with typeSepKey, or the two keys would run together with no comma
            // between them.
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
            // From here down, each block follows one pattern. Test the field against its skip
            // value, write the bare or comma key by keyCount, write the value, then count the key.
            // A new field must follow the same four steps, or the separators go wrong for every
            // key after it.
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
            // The object key order follows the order of these blocks, not the order of the
            // constants above. Reordering blocks changes the byte output, though not the set of
            // keys written.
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
            // Plain flags such as isPrivate are written only when true, so writeValue here always
            // emits true and an absent key means false. Keeping that meaning depends on the guard
            // and the written value staying in step.
            if (item.isPrivate) {
                writeRaw(keyCount == 0 ? privateKey : commaPrivateKey);
                writeValue(item.isPrivate);
                ++keyCount;
            }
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
            // Numeric fields are skipped when zero, so a real value of zero looks exactly like an
            // unset one in the output. The same holds for count, hashCodeValue, sortValue, the
            // original and portrait sizes, dateCreated, ingestionTime, nsfw, totalCount and score.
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
            // Language uses the same key constant pair as the top-level language keys declared
            // above. Changing that constant changes both uses.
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
            // canLike is an inverted flag: it is written only when false, so writeValue here
            // always emits false. A reader must treat a missing canLike key as true. canReply,
            // canShare, canCompose and canUnread below follow the same rule.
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
            // The test is != 0, not > 0, so a negative nsfw value is written just like a positive
            // one.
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
            // Userid is written under the lowercase name "userid", as its key constant spells it,
            // not a camel-cased form of the field name.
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
            // A false success produces no success key at all. Output that must carry an explicit
            // false needs a different rule here.
            if (item.success) {
                writeRaw(keyCount == 0 ? successKey : successSepKey);
                writeValue(item.success);
                ++keyCount;
            }
            // For nested values only null suppresses the key. An empty but non-null list or
            // document still gets its key, followed by whatever writeDocument or writeXList emits
            // for it. The same holds for referredByItems, items, crossPosts, sectionLinks,
            // original and categories.
            if (item.urls != null) {
                writeRaw(keyCount == 0 ? urlsKey : commaUrlsKey);
                writeDocument(item.urls);
                ++keyCount;
            }
            if (item.referredByItems != null) {
                writeRaw(keyCount == 0 ? referredByItemsKey : commaReferredByItemsKey);
                writeXList(item.referredByItems);
                ++keyCount;
            }
            if (item.items != null) {
                writeRaw(keyCount == 0 ? itemsKey : itemsSepKey);
                writeXList(item.items);
                ++keyCount;
            }
            if (item.article != null) {
                writeRaw(keyCount == 0 ? articleKey : commaArticleKey);
                writeValue(item.article);
                ++keyCount;
            }
            if (item.sectionLinks != null) {
                writeRaw(keyCount == 0 ? sectionLinksKey : sectionLinksSepKey);
                writeSectionLinks(item.sectionLinks);
                ++keyCount;
            }
            if (item.original != null) {
                writeRaw(keyCount == 0 ? originalKey : commaOriginalKey);
                writeOriginalItem(item.original);
                ++keyCount;
            }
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
            // As with nsfw, any non-zero score is written, negative values included.
            if (item.score != 0) {
                writeRaw(keyCount == 0 ? scoreKey : commaScoreKey);
                writeValue(item.score);
                ++keyCount;
            }
            if (item.crossPosts != null) {
                writeRaw(keyCount == 0 ? crossPostsKey : commaCrossPostsKey);
                writeXList(item.crossPosts);
                ++keyCount;
            }
            // Unlike canUnread just above, canRead is written only when true. A missing canRead
            // key therefore means false, not true.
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
            // Only errorMessage is written here, under the lowercase name "errormessage". Its
            // paired error code key is not emitted by this method.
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
            // This last block leaves keyCount alone because nothing after it reads the count. A
            // field appended below must first add the increment here. Otherwise, when
            // canFetchCommentary is the only field written so far, the new field would pick its
            // bare key and lose its comma.
            if (item.canFetchCommentary) {
                writeRaw(keyCount == 0 ? canFetchCommentaryKey : commaCanFetchCommentaryKey);
                writeValue(item.canFetchCommentary);
            }
            writeChar('}');
        }
    }

}
