package flipboard.json;

import flipboard.json.AppConfig;
import flipboard.json.Extras;
import flipboard.json.Feed;
import flipboard.json.Metadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes config, extras, metadata and feed objects as compact JSON straight into an output stream.
 * Keys are taken from pre-encoded byte arrays so no strings are built per field. The write,
 * writeItem and nullBytes members used here are inherited from BaseSerializer.
 */
public final class JsonWriter extends BaseSerializer {
    // JSON keys, pre-encoded as bytes; the "comma" variants are used for every key but the first.
    static final byte[] typeKey = "\"type\":".getBytes();
    static final byte[] typeSepKey = ",\"type\":".getBytes();
    static final byte[] imageUrlKey2 = ",\"imageURL\":".getBytes();
    static final byte[] widthKey = "\"width\":".getBytes();
    static final byte[] widthSepKey = ",\"width\":".getBytes();
    static final byte[] timeSepKey = ",\"time\":".getBytes();
    static final byte[] errorCodeKey = "\"errorcode\":".getBytes();
    static final byte[] idiomsKey = "\"idioms\":".getBytes();
    static final byte[] idiomsCommaKey = ",\"idioms\":".getBytes();
    static final byte[] appLatestVersionKey = "\"AppLatestVersion\":".getBytes();
    static final byte[] appMinimumVersionKey = "\"AppMinimumVersion\":".getBytes();
    static final byte[] appMinimumVersionCommaKey = ",\"AppMinimumVersion\":".getBytes();
    static final byte[] appDownloadUrlKey = "\"AppDownloadURL\":".getBytes();
    static final byte[] appDownloadUrlCommaKey = ",\"AppDownloadURL\":".getBytes();
    static final byte[] minLaunchesToDisplayUpdateKey = "\"MinLaunchesToDisplayUpdate\":".getBytes();
    static final byte[] minLaunchesToDisplayUpdateCommaKey = ",\"MinLaunchesToDisplayUpdate\":".getBytes();
    static final byte[] infoPageHtmlKey = "\"InfoPageHTML\":".getBytes();
    static final byte[] infoPageHtmlCommaKey = ",\"InfoPageHTML\":".getBytes();
    static final byte[] infoPageLandscapeHtmlKey = "\"InfoPageLandscapeHTML\":".getBytes();
    static final byte[] infoPageLandscapeHtmlCommaKey = ",\"InfoPageLandscapeHTML\":".getBytes();
    static final byte[] infoPageVersionKey = "\"InfoPageVersion\":".getBytes();
    static final byte[] infoPageVersionCommaKey = ",\"InfoPageVersion\":".getBytes();
    static final byte[] infoPageMaxCountKey = "\"InfoPageMaxCount\":".getBytes();
    static final byte[] infoPageMaxCountCommaKey = ",\"InfoPageMaxCount\":".getBytes();
    static final byte[] refetchSectionsAndConfigJSONBackgroundDurationKey = "\"RefetchSectionsAndConfigJSONBackgroundDuration\":".getBytes();
    static final byte[] commaRefetchSectionsAndConfigJSONBackgroundDurationKey = ",\"RefetchSectionsAndConfigJSONBackgroundDuration\":".getBytes();
    static final byte[] usageSessionRefreshIntervalKey = "\"UsageSessionRefreshInterval\":".getBytes();
    static final byte[] commaUsageSessionRefreshIntervalKey = ",\"UsageSessionRefreshInterval\":".getBytes();
    static final byte[] inactiveAutomaticReloadIntervalKey = "\"InactiveAutomaticReloadInterval\":".getBytes();
    static final byte[] commaInactiveAutomaticReloadIntervalKey = ",\"InactiveAutomaticReloadInterval\":".getBytes();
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

    /*
     * AppConfig
     */

    private void writeAppConfig(final AppConfig aci) throws IOException {
        // A null config is written as the JSON literal null, not as an empty object. Callers
        // writing map values through writeConfigMap rely on this for entries whose value is null.
        if (aci == null) {
            write(nullBytes);
            return;
        }
        // count only records whether a field has been written yet. Each later field checks it to
        // choose between its bare key and its comma-prefixed key, so the output never gets a
        // leading or doubled comma. Any new field must follow the same pattern and increment
        // count.
        int count = 0;
        write('{');

        // Fields holding their default value are left out: null references, 0 numbers, 0.0 doubles
        // and false booleans. A reader therefore cannot tell an explicit zero or false from an
        // absent field. If no field is set, the result is just {}.
        if (aci.appLatestVersion != null) {
            write(appLatestVersionKey);
            write(aci.appLatestVersion);
            count++;
        }

        if (aci.appMinimumVersion != null) {
            // From here on, each field follows the same pattern. It writes the bare key if nothing
            // precedes it, otherwise the comma-prefixed key, then the value, then increments
            // count.
            write(count == 0 ? appMinimumVersionKey : appMinimumVersionCommaKey);
            write(aci.appMinimumVersion);
            count++;
        }

        if (aci.appDownloadUrl != null) {
            write(count == 0 ? appDownloadUrlKey : appDownloadUrlCommaKey);
            write(aci.appDownloadUrl);
            count++;
        }

        // Numeric fields use != 0 as their presence test. A setting whose real value is 0 is
        // indistinguishable from unset and is never written.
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
        // The 0.0 test is a primitive double comparison. So -0.0 is treated as zero and omitted,
        // while NaN compares unequal and is written.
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
        // Booleans are written only when true. A false flag produces no key at all.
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
        // count is incremented before the map body is written, so vendorSections below gets its
        // comma-prefixed key when both are present.
        if (aci.geoCountryCode != null) {
            write(count == 0 ? geoCountryCodeKey : commaGeoCountryCodeKey);
            count++;
            Map geoCountryCode = aci.geoCountryCode;
            if (geoCountryCode == null) {
                write(nullBytes);
            } else {
                write('{');
                int entryCount = 0;
                // Entry order follows the map's own iteration order, so key order in the output is
                // only as stable as that map's.
                for (Map.Entry entry : (Set<Map.Entry>) geoCountryCode.entrySet()) {
                    // The post-increment puts a comma before every entry except the first. With
                    // entries a, b, c this gives a:..,b:..,c:.. with no trailing comma.
                    if (entryCount++ > 0) write(',');
                    write((FlipboardUri) entry.getKey());
                    write(':');
                    writeExtras((Extras) entry.getValue());
                }
                write('}');
            }
        }

        // count is not incremented after this field because it is the last one written before the
        // closing brace. A field added after it must increment count here, or it will be emitted
        // without its separating comma.
        if (aci.vendorSections != null) {
            write(count == 0 ? vendorSectionsKey : commaVendorSectionsKey);
            Map vendorSections = aci.vendorSections;
            if (vendorSections == null) {
                write(nullBytes);
            } else {
                write('{');
                int entryCount = 0;
                // Each value must be a List, and each key must be a FlipboardUri. The casts throw
                // ClassCastException partway through writing if the map holds anything else,
                // leaving the output with an unclosed object.
                for (Map.Entry entry : (Set<Map.Entry>) vendorSections.entrySet()) {
                    if (entryCount++ > 0) write(',');
                    write((FlipboardUri) entry.getKey());
                    write(':');
                    writeSectionList((List) entry.getValue());
                }
                write('}');
            }
        }

        // This brace always closes the object opened above. Every branch in between only appends
        // key/value pairs.
        write('}');
    }

    /*
     * AppConfig map
     */

    private void writeConfigMap(Map<FlipboardUri, AppConfig> map) throws IOException {
        // A null map becomes the JSON literal null. An empty map becomes {}.
        if (map == null) {
            write(nullBytes);
            return;
        }
        write('{');
        int count = 0;
        for (Map.Entry<FlipboardUri, AppConfig> entry: map.entrySet()) {
            // The first entry gets no comma, and each later entry is preceded by one. A null
            // AppConfig value is written as null by writeAppConfig.
            if (count++ > 0) write(',');
            write(entry.getKey());
            write(':');
            writeAppConfig(entry.getValue());
        }
        write('}');
    }

    /*
     * Extras
     */

    private void writeExtras(Extras extras) throws IOException {
        // Extras has a single optional key, so no comma bookkeeping is needed. A null
        // flipboardCDNPrefix yields an empty object {}.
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

    private void writeMetadata(Metadata metadata) throws IOException {
        if (metadata == null) {
            write(nullBytes);
            return;
        }

        // count serves the same purpose as in writeAppConfig: it chooses between the bare key and
        // the comma-prefixed key for each field after url.
        int count = 0;

        write('{');
        // url is always the first field when present, so it only ever uses the bare key.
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

        // partnerID is the last field, so count is not incremented afterwards. A field added after
        // it needs the increment restored here.
        if (metadata.partnerID != null) {
            write(count == 0 ? partnerIDKey : commaPartnerIDKey);
            write(metadata.partnerID);
        }
        write('}');
    }

    /**
     * Serializes one feed into a fresh byte array. The 600-byte initial capacity is only a
     * starting size, and the stream grows as needed, so larger feeds still serialize fully.
     */
    public static byte[] toBytes(Feed feed) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(600);
        new JsonWriter(os).writeItem(feed);
        return os.toByteArray();
    }

    /**
     * The initial capacity is a guess of 600 bytes per element. For example, 10 elements reserve
     * 6000 bytes. An empty list gives capacity 0, which ByteArrayOutputStream accepts. A null list
     * throws NullPointerException at v.size(). From 3,579,140 elements on, size * 600 exceeds
     * Integer.MAX_VALUE and wraps to a negative int. ByteArrayOutputStream then rejects it with
     * IllegalArgumentException before anything is written.
     */
    public static byte[] toBytes(List<?> v) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(v.size() * 600);
        new JsonWriter(os).writeFeedList(v);
        return os.toByteArray();
    }

}
