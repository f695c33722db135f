package flipboard.json;

import flipboard.config.Post;
import flipboard.config.Section;
import java.io.IOException;
import java.util.List;

/**
 * Writes Post and Section objects as JSON, one field at a time. Every key is a byte array built
 * once when the class loads, so no key is encoded again on each call. Key order in the output is
 * the order of the if-blocks below.
 */
public final class JsonWriter extends BaseSerializer {

    // Each key comes twice: bare for the first property of an object, comma-prefixed for the ones after it.
    static final byte[] typeKey = "\"type\":".getBytes();
    static final byte[] typeSepKey = ",\"type\":".getBytes();

    static final byte[] imageUrlKey2 = ",\"imageURL\":".getBytes();

    static final byte[] widthKey = "\"width\":".getBytes();

    static final byte[] codeKey = "\"code\":".getBytes();
    static final byte[] codeSepKey = ",\"code\":".getBytes();

    static final byte[] idKey = "\"id\":".getBytes();
    static final byte[] commaIdKey = ",\"id\":".getBytes();

    static final byte[] displayNameKey = "\"displayName\":".getBytes();
    static final byte[] commaDisplayNameKey = ",\"displayName\":".getBytes();

    static final byte[] titleKey = "\"title\":".getBytes();

    static final byte[] descriptionKey = "\"description\":".getBytes();
    static final byte[] commaDescriptionKey = ",\"description\":".getBytes();

    static final byte[] iconKey = "\"icon\":".getBytes();
    static final byte[] commaIconKey = ",\"icon\":".getBytes();

    static final byte[] isFaviconKey = "\"isFavicon\":".getBytes();
    static final byte[] commaIsFaviconKey = ",\"isFavicon\":".getBytes();

    static final byte[] minVersionKey = "\"minVersion\":".getBytes();
    static final byte[] commaMinVersionKey = ",\"minVersion\":".getBytes();

    static final byte[] authenticationModeKey = "\"authenticationMode\":".getBytes();
    static final byte[] authenticationModeKeyAfterComma = ",\"authenticationMode\":".getBytes();

    static final byte[] authenticationDomainUrlsKey = "\"authenticationDomainURLs\":".getBytes();
    static final byte[] authenticationDomainUrlsKeyAfterComma = ",\"authenticationDomainURLs\":".getBytes();

    static final byte[] canComposeKey = "\"canCompose\":".getBytes();
    static final byte[] canComposeKeyAfterComma = ",\"canCompose\":".getBytes();

    static final byte[] newestCommentsFirstKey = "\"newestCommentsFirst\":".getBytes();
    static final byte[] commaNewestCommentsFirstKey = ",\"newestCommentsFirst\":".getBytes();

    static final byte[] likeIconStyleKey = "\"likeIconStyle\":".getBytes();
    static final byte[] commaLikeIconStyleKey = ",\"likeIconStyle\":".getBytes();

    static final byte[] treatSharesAsCommentsKey = "\"treatSharesAsComments\":".getBytes();
    static final byte[] commaTreatSharesAsCommentsKey = ",\"treatSharesAsComments\":".getBytes();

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
    static final byte[] commaIcon16OpaqueUrlKey = ",\"icon16OpaqueURL\":".getBytes();

    static final byte[] icon24OpaqueUrlKey = "\"icon24OpaqueURL\":".getBytes();
    static final byte[] commaIcon24OpaqueUrlKey = ",\"icon24OpaqueURL\":".getBytes();

    static final byte[] icon32OpaqueUrlKey = "\"icon32OpaqueURL\":".getBytes();
    static final byte[] commaIcon32OpaqueUrlKey = ",\"icon32OpaqueURL\":".getBytes();

    static final byte[] icon48OpaqueUrlKey = "\"icon48OpaqueURL\":".getBytes();
    static final byte[] commaIcon48OpaqueUrlKey = ",\"icon48OpaqueURL\":".getBytes();

    static final byte[] icon64OpaqueUrlKey = "\"icon64OpaqueURL\":".getBytes();
    static final byte[] commaIcon64OpaqueUrlKey = ",\"icon64OpaqueURL\":".getBytes();

    static final byte[] subsectionMethodNameKey = "\"subsectionMethodName\":".getBytes();
    static final byte[] commaSubsectionMethodNameKey = ",\"subsectionMethodName\":".getBytes();

    static final byte[] authenticationEndPointKey = "\"authenticationEndPoint\":".getBytes();
    static final byte[] authenticationEndPointKeyAfterComma = ",\"authenticationEndPoint\":".getBytes();

    static final byte[] canShareKey = "\"canShare\":".getBytes();
    static final byte[] canShareKeyAfterComma = ",\"canShare\":".getBytes();

    static final byte[] canShowAuthorSectionKey = "\"canShowAuthorSection\":".getBytes();
    static final byte[] canShowAuthorSectionKeyAfterComma = ",\"canShowAuthorSection\":".getBytes();

    static final byte[] tocServiceTileColorKey = "\"tocServiceTileColor\":".getBytes();
    static final byte[] commaTocServiceTileColorKey = ",\"tocServiceTileColor\":".getBytes();

    static final byte[] supportsUnreadCountsKey = "\"supportsUnreadCounts\":".getBytes();
    static final byte[] commaSupportsUnreadCountsKey = ",\"supportsUnreadCounts\":".getBytes();

    static final byte[] showUserNamesInLikeStringKey = "\"showUserNamesInLikeString\":".getBytes();
    static final byte[] commaShowUserNamesInLikeStringKey = ",\"showUserNamesInLikeString\":".getBytes();

    static final byte[] displayUserNameInAvatarPopOverKey = "\"displayUserNameInAvatarPopOver\":".getBytes();
    static final byte[] commaDisplayUserNameInAvatarPopOverKey = ",\"displayUserNameInAvatarPopOver\":".getBytes();

    static final byte[] profilePopOverUserNameFormatKey = "\"profilePopOverUserNameFormat\":".getBytes();
    static final byte[] likeAlertTitleKey = "\"likeAlertTitle\":".getBytes();

    /**
     * Writes one Post as a single JSON object, or the null literal if the Post is null. A property
     * is left out when its reference is null, its flag is false, or minVersion is 0. The one
     * exception is supportsLike, which is written only when false. Example: a Post with every
     * reference null, every other flag false and minVersion 0 comes out as {"supportsLike":false}.
     */
    private void writeServiceConfig(Post serviceConfig) throws IOException {
        byte[] propertySepBytes;
        // A null Post becomes the literal null, not an empty object, so a reader must accept both.
        if (serviceConfig == null) {
            write(nullBytes);
        } else {
            // count only records whether any property has been written yet. Only zero versus
            // nonzero matters: zero picks the bare key, anything else picks the comma-prefixed
            // key. Example: with title null and description and icon set, the output is
            // {"description":…,"icon":…} with no leading comma.
            int count = 0;
            write('{');
            if (serviceConfig.title != null) {
                write(titleKey);
                write(serviceConfig.title);
                // title is the first candidate, so nothing can precede it. Setting count to 1 is
                // the same as incrementing from 0.
                count = 1;
            }
            // Only null is tested, so an empty string is still written as a property.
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
            // Boolean flags are written only when true, so this write always emits true. A reader
            // has to treat a missing flag as false.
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
            // A null list leaves out the key entirely rather than writing null. A non-null empty
            // list is still passed to writeList.
            if (serviceConfig.authenticationDomainUrls != null) {
                propertySepBytes = count == 0 ? authenticationDomainUrlsKey : authenticationDomainUrlsKeyAfterComma;
                count++;
                write(propertySepBytes);
                writeList(serviceConfig.authenticationDomainUrls);
            }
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
            // Only 0 is left out. Negative values are written like any other number.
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
            // The test is inverted: supportsLike appears only when it is false. A reader must
            // therefore treat a missing supportsLike as true. This is the opposite of every other
            // flag in this method.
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
            // settings is written inline as a JSON array, with each Section written by
            // writeServiceItem.
            if (serviceConfig.settings != null) {
                propertySepBytes = count == 0 ? settingsKey : settingsKeyAfterComma;
                count++;
                write(propertySepBytes);
                List<Section> list = serviceConfig.settings;
                if (list == null) {
                    write(nullBytes);
                } else {
                    // itemCount is incremented before the test, so only the first element goes
                    // without a leading comma. Three sections give [a,b,c], and an empty list
                    // gives [].
                    int itemCount = 0;
                    write('[');
                    for (Section o : list) {
                        itemCount++;
                        if (itemCount > 1) {
                            write(',');
                        }
                        // A null element in the list is written as the null literal by
                        // writeServiceItem, so the array keeps its length.
                        writeServiceItem(o);
                    }
                    write(']');
                }
            }
            // From here on, Post reuses the same key arrays that writeServiceItem uses for these
            // three properties, so both objects produce identical key names.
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
            // This is the last property, so count is not incremented here. Any property added
            // after this block must increment count, or it will get a bare key and produce invalid
            // JSON.
            if (serviceConfig.hideSharedByPrefix) {
                write(count == 0 ? hideSharedByPrefixKey : hideSharedByPrefixKeyAfterComma);
                write(serviceConfig.hideSharedByPrefix);
            }
            write('}');
        }
    }

    /**
     * Writes one Section as a JSON object, or the null literal if the Section is null. It uses the
     * same rules as writeServiceConfig: null references and false flags are left out, and the
     * first written property takes the bare key. A Section with every field null or false comes
     * out as {}.
     */
    private void writeServiceItem(Section serviceItem) throws IOException {
        byte[] propertySepBytes;
        if (serviceItem == null) {
            write(nullBytes);
        } else {
            int count = 0;
            write('{');
            // type is checked first, so it always uses the bare typeKey. count is set to 1 because
            // nothing can precede it.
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
            // The list-valued fields go through writeList. A null list leaves out its key instead
            // of writing null.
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
            // This is the last property of the Section, so count is not incremented here. Any
            // property added after this block must increment count before the closing brace is
            // written.
            if (serviceItem.hideSharedByPrefix) {
                write(count == 0 ? hideSharedByPrefixKey : hideSharedByPrefixKeyAfterComma);
                write(serviceItem.hideSharedByPrefix);
            }
            write('}');
        }
    }
}
