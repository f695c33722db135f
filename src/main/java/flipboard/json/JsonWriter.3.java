package flipboard.json;

import flipboard.analytics.Utf8Writer;
import java.io.OutputStream;

// Pre-encoded JSON key fragments, each with and without a leading comma; "true" variants
// carry the value as well.
public final class JsonWriter extends BaseSerializer {
    /**
     * The output stream is wrapped in a Utf8Writer, which is handed to BaseSerializer. This class
     * adds no instance state of its own, only the shared key constants.
     */
    public JsonWriter(OutputStream stream) {
        super(new Utf8Writer(stream));
    }
    /**
     * getBytes() with no argument encodes with the platform default charset. Every key here is
     * plain ASCII, so the bytes come out the same under any ASCII-compatible default. A key with
     * non-ASCII characters would make the output depend on the device. This key exists only in its
     * comma form, so it can never be the first member of an object.
     */
    final static byte[] imageUrlKey2 = ",\"imageURL\":".getBytes();

    /**
     * Only the plain form exists, so width can be written only as the first member of an object.
     */
    final static byte[] widthKey = "\"width\":".getBytes();

    /**
     * The Sep suffix marks the comma form, as the comma prefix does elsewhere. JSON keys are
     * case-sensitive, so "userid" here and "userID" at userIDKey are separate members.
     */
    final static byte[] userIdSepKey = ",\"userid\":".getBytes();

    final static byte[] crossPostsKey = "\"crossPosts\":".getBytes();
    /**
     * Plain forms start an object's first member, and comma forms follow an earlier member. Every
     * key ends in a colon, so the value bytes go straight after it with no separator. The wrong
     * form gives either a leading comma or two members run together, and neither is valid JSON.
     */
    final static byte[] commaCrossPostsKey = ",\"crossPosts\":".getBytes();

    /**
     * These arrays are static but still mutable. A write into one would change every later object
     * that uses it, so they are only ever read.
     */
    final static byte[] canReadKey = "\"canRead\":".getBytes();
    final static byte[] commaCanReadKey = ",\"canRead\":".getBytes();
    /**
     * A True constant is a whole member, key and value together, so nothing is written after it.
     * For example, canReadKey is 10 bytes, commaCanReadKey is 11, and commaCanReadTrueKey is 15.
     * There is no false counterpart, so any other value has to go through the plain or comma key
     * followed by a written value.
     */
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
    /**
     * As with the other True forms, the value true is already in the bytes. Writing a value after
     * this key would put two values after one colon.
     */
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
    /**
     * lat and lon are written as separate members. The numeric value follows the colon directly,
     * and whatever text the caller produces for it lands in the output unchanged.
     */
    final static byte[] latKey = "\"lat\":".getBytes();
    final static byte[] commaLatKey = ",\"lat\":".getBytes();
    final static byte[] lonKey = "\"lon\":".getBytes();
    final static byte[] commaLonKey = ",\"lon\":".getBytes();
    /**
     * The member name ends in a lowercase "id" while the field name does not. The string bytes,
     * not the field name, decide what is written, so keep the quoted text exactly as it is.
     */
    final static byte[] unreadRemoteIdKey = "\"unreadRemoteid\":".getBytes();
    final static byte[] unreadRemoteIdSepKey = ",\"unreadRemoteid\":".getBytes();

    final static byte[] campaignTargetKey = "\"campaignTarget\":".getBytes();
    /**
     * Here the comma form is marked by a Comma suffix instead of a comma prefix.
     */
    final static byte[] campaignTargetKeyComma = ",\"campaignTarget\":".getBytes();
    final static byte[] partnerIdKey = "\"partnerId\":".getBytes();
    final static byte[] commaPartnerIdKey = ",\"partnerId\":".getBytes();
    final static byte[] referringTextKey = "\"referringText\":".getBytes();
    final static byte[] commaReferringTextKey = ",\"referringText\":".getBytes();
    final static byte[] linkTypeKey = "\"linkType\":".getBytes();
    final static byte[] commaLinkTypeKey = ",\"linkType\":".getBytes();
    final static byte[] usernameKey = "\"username\":".getBytes();
    final static byte[] commaUsernameKey = ",\"username\":".getBytes();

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
    /**
     * The Sep suffix again marks the comma form. categoryList and categoryListWeight are distinct
     * members even though one name starts the other, because a key ends only at its closing quote.
     */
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
     * The member written is plain "pageKey"; the JsonKey suffix exists only in the field name.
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
     * The field name is camel-cased but the member is "screenname", all lowercase. Its comma form
     * is spelled commaScreennameKey.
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

    /**
     * stateRevisions, state and revision are three separate members. Each one needs its own plain
     * or comma form chosen by position in its object.
     */
    final static byte[] stateRevisionsKey  ="\"stateRevisions\":".getBytes();
    final static byte[] commaStateRevisionsKey  =",\"stateRevisions\":".getBytes();
    final static byte[] coverSectionsKey  ="\"coverSections\":".getBytes();
    final static byte[] commaCoverSectionsKey  =",\"coverSections\":".getBytes();
    /**
     * The underscores are part of the member name, as in portrait_width, so they must stay in the
     * bytes.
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
    /**
     * unmodified follows the same four-way pattern as the other boolean fields: plain, comma,
     * plain with true, and comma with true.
     */
    final static byte[] unmodifiedKey  = "\"unmodified\":".getBytes();
    final static byte[] commaUnmodifiedKey  = ",\"unmodified\":".getBytes();
    final static byte[] unmodifiedTrueKey  = "\"unmodified\":true".getBytes();
    final static byte[] commaUnmodifiedTrueKey  = ",\"unmodified\":true".getBytes();
    /**
     * Like the rest of the file, the member name keeps its exact capitalisation, "isPlaceHolder"
     * with a capital H. Readers matching on this name see these bytes verbatim.
     */
    final static byte[] isPlaceHolderKey = "\"isPlaceHolder\":".getBytes();
    final static byte[] commaIsPlaceHolderKey = ",\"isPlaceHolder\":".getBytes();
    final static byte[] isPlaceHolderTrueKey = "\"isPlaceHolder\":true".getBytes();
    final static byte[] commaIsPlaceHolderTrueKey = ",\"isPlaceHolder\":true".getBytes();
    final static byte[] isUnreadModeKey = "\"isUnreadMode\":".getBytes();
    final static byte[] commaIsUnreadModeKey = ",\"isUnreadMode\":".getBytes();
    final static byte[] isUnreadModeTrueKey = "\"isUnreadMode\":true".getBytes();
    final static byte[] commaIsUnreadModeTrueKey = ",\"isUnreadMode\":true".getBytes();
}
