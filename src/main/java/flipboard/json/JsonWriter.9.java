package flipboard.json;

import flipboard.config.Album;
import flipboard.config.AuthorInfo;
import flipboard.config.AccountData;
import flipboard.config.LinkData;
import flipboard.config.Category;
import flipboard.config.FolderItem;
import flipboard.config.DocumentData;
import flipboard.config.Story;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes config objects as compact JSON. Each writer emits only the fields that are set and skips
 * the rest. Each key has two constants, a bare one for the first field in an object and a
 * comma-prefixed one for every later field. That avoids a trailing or leading comma without
 * backtracking.
 */
public final class JsonWriter extends BaseSerializer {

/**
 * getBytes() uses the platform default charset. These key texts are all ASCII, so they encode to
 * the same bytes under UTF-8 and the usual single-byte defaults.
 */
static final byte[] typeKey = "\"type\":".getBytes();
static final byte[] typeSepKey = ",\"type\":".getBytes();
static final byte[] imageUrlKey = "\"imageURL\":".getBytes();
static final byte[] imageUrlKey2 = ",\"imageURL\":".getBytes();
static final byte[] widthKey = "\"width\":".getBytes();
static final byte[] widthSepKey = ",\"width\":".getBytes();
static final byte[] heightKey = "\"height\":".getBytes();
static final byte[] heightSepKey = ",\"height\":".getBytes();
static final byte[] perRowKey = "\"perRow\":".getBytes();
static final byte[] perRowSepKey = ",\"perRow\":".getBytes();
static final byte[] successKey = "\"success\":".getBytes();
static final byte[] successSepKey = ",\"success\":".getBytes();
static final byte[] successTrueKey = "\"success\":true".getBytes();
static final byte[] successTrueSepKey = ",\"success\":true".getBytes();
static final byte[] itemsKey = "\"items\":".getBytes();
static final byte[] itemsSepKey = ",\"items\":".getBytes();
static final byte[] idKey = "\"id\":".getBytes();
static final byte[] commaIdKey = ",\"id\":".getBytes();
static final byte[] serviceKey = "\"service\":".getBytes();
static final byte[] serviceSepKey = ",\"service\":".getBytes();
static final byte[] authorDisplayNameKey = "\"authorDisplayName\":".getBytes();
static final byte[] authorDisplayNameSepKey = ",\"authorDisplayName\":".getBytes();
static final byte[] authorUrlKey = "\"authorURL\":".getBytes();
static final byte[] authorUrlSepKey = ",\"authorURL\":".getBytes();
static final byte[] userIdKey = "\"userid\":".getBytes();
static final byte[] textKey = "\"text\":".getBytes();
static final byte[] sectionLinksKey = "\"sectionLinks\":".getBytes();
static final byte[] sectionLinksSepKey = ",\"sectionLinks\":".getBytes();
static final byte[] titleKey = "\"title\":".getBytes();
static final byte[] titleKeyAfterComma = ",\"title\":".getBytes();
static final byte[] descriptionKey = "\"description\":".getBytes();
static final byte[] commaDescriptionKey = ",\"description\":".getBytes();
static final byte[] remoteIdKey = "\"remoteid\":".getBytes();
static final byte[] remoteIdSepKey = ",\"remoteid\":".getBytes();
static final byte[] keywordsKey = "\"keywords\":".getBytes();
static final byte[] keywordsKeyAfterComma = ",\"keywords\":".getBytes();
static final byte[] privateKey = "\"private\":".getBytes();
static final byte[] commaPrivateKey = ",\"private\":".getBytes();
static final byte[] sourceURLKey = "\"sourceURL\":".getBytes();
static final byte[] commaSourceURLKey = ",\"sourceURL\":".getBytes();
static final byte[] nameKey = "\"name\":".getBytes();
static final byte[] locationTypeKey = "\"locationType\":".getBytes();
static final byte[] commaLocationTypeKey = ",\"locationType\":".getBytes();
static final byte[] latKey = "\"lat\":".getBytes();
static final byte[] commaLatKey = ",\"lat\":".getBytes();
static final byte[] lonKey = "\"lon\":".getBytes();
static final byte[] commaLonKey = ",\"lon\":".getBytes();
static final byte[] unreadRemoteIdKey = "\"unreadRemoteid\":".getBytes();
static final byte[] unreadRemoteIdSepKey = ",\"unreadRemoteid\":".getBytes();
static final byte[] campaignTargetKey = "\"campaignTarget\":".getBytes();
static final byte[] campaignTargetKeyComma = ",\"campaignTarget\":".getBytes();
static final byte[] partnerIdKey = "\"partnerId\":".getBytes();
static final byte[] commaPartnerIdKey = ",\"partnerId\":".getBytes();
static final byte[] referringTextKey = "\"referringText\":".getBytes();
static final byte[] commaReferringTextKey = ",\"referringText\":".getBytes();
static final byte[] linkTypeKey = "\"linkType\":".getBytes();
static final byte[] commaLinkTypeKey = ",\"linkType\":".getBytes();
static final byte[] usernameKey = "\"username\":".getBytes();
static final byte[] commaUsernameKey = ",\"username\":".getBytes();
static final byte[] userIDKey = "\"userID\":".getBytes();
static final byte[] commaUserIDKey = ",\"userID\":".getBytes();
static final byte[] unselectedImageNameKey = "\"unselectedImageName\":".getBytes();
static final byte[] commaUnselectedImageNameKey = ",\"unselectedImageName\":".getBytes();
static final byte[] selectedImageNameKey = "\"selectedImageName\":".getBytes();
static final byte[] commaSelectedImageNameKey = ",\"selectedImageName\":".getBytes();
static final byte[] maskImageNameKey = "\"maskImageName\":".getBytes();
static final byte[] commaMaskImageNameKey = ",\"maskImageName\":".getBytes();
static final byte[] selectedBackgroundColorKey = "\"selectedBackgroundColor\":".getBytes();
static final byte[] commaSelectedBackgroundColorKey = ",\"selectedBackgroundColor\":".getBytes();
static final byte[] selectedPhotoImageNameKey = "\"selectedPhotoImageName\":".getBytes();
static final byte[] commaSelectedPhotoImageNameKey = ",\"selectedPhotoImageName\":".getBytes();
static final byte[] unselectedPhotoImageNameKey = "\"unselectedPhotoImageName\":".getBytes();
static final byte[] commaUnselectedPhotoImageNameKey = ",\"unselectedPhotoImageName\":".getBytes();
static final byte[] preselectedKey = "\"preselected\":".getBytes();
static final byte[] commaPreselectedKey = ",\"preselected\":".getBytes();
static final byte[] positionKey = "\"position\":".getBytes();
static final byte[] commaPositionKey = ",\"position\":".getBytes();

/**
 * Writes a JSON array of stories. A null list becomes nullBytes and an empty list becomes "[]".
 * Each element is cast to Story, so any other type throws ClassCastException after the output has
 * already been started.
 */
private void writeStoryList(List stories) throws IOException {
    if (stories == null) {
        write(nullBytes);
        return;
    }
    write('[');
    int count = 0;
    // count only decides whether a comma goes before the element, so the first element has none. A
    // null element is still written, as nullBytes, by writeStory's own null check.
    for (Object item : stories) {
        if (count++ > 0)
            write(',');
        writeStory((Story) item);
    }
    write(']');
}
/**
 * Writes an Album as a location object. It gives "{}" when no field is set, and nullBytes when the
 * Album is null.
 */
private void writeLocation(Album location) throws IOException {
    if (location == null) {
        write(nullBytes);
        return;
    }
    int count = 0;
    write('{');
    // The first field needs no count test because nothing can come before it, so it always uses
    // the bare key.
    if (location.name != null) {
        count++;
        write(nameKey);
        write(location.name);
    }
    if (location.locationType != null) {
        // The post-increment tests count before bumping it. With count 0 the bare key is used and
        // count becomes 1. With count 2 the comma key is used and count becomes 3.
        write((count++ == 0)? locationTypeKey : commaLocationTypeKey);
        write(location.locationType);
    }
    // Zero means "unset", so a coordinate of exactly 0 is left out rather than written as 0. The
    // same applies to lon below.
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
 * Writes text and its section links. sectionLinks goes through writeLinkList, so an empty list is
 * written as "[]" rather than left out.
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
 * Writes an account. It shares the type, service, remoteid, imageURL, private and unreadRemoteid
 * keys with links and items, so the same key constants serve every writer.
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
    // Booleans are written only when true. A false flag is absent from the output, the same as
    // never setting it.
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
 * Writes a link. The user id goes out under "userID", not under the lower-case "userid" key.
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
 * Link array, used for sectionLinks. Null and empty input behave as in writeStoryList, and each
 * element must be a LinkData.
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
 * Writes a tab. preselected appears only when true, and keywords and position only when non-null.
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
    if (tab.position != null) {
        write((count++ == 0)? positionKey : commaPositionKey);
        write(tab.position);
    }
    write('}');
}
/**
 * Tab array with the same null, empty and comma rules as the other list writers. Each element must
 * be a Category.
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
 * Writes a folder item, including its nested child items. unreadCount is left out when 0, unlike
 * in writeDocument, where it is always present.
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
    if (item.pageKeyJson != null) {
        write((count++ == 0)? pageKeyJsonKey : commaPageKeyJsonKey);
        write(item.pageKeyJson);
    }
    if (item.showInline) {
        write((count++ == 0)? showInlineKey : showInlineKeyAfterComma);
        write(item.showInline);
    }
    if (item.unreadRemoteId != null) {
        write((count++ == 0)? unreadRemoteIdKey : unreadRemoteIdSepKey);
        write(item.unreadRemoteId);
    }
    if (item.unreadCount != 0) {
        write((count++ == 0)? unreadCountKey : commaUnreadCountKey);
        write(item.unreadCount);
    }
    if (item.categoryid != null) {
        write((count++ == 0)? categoryidKey : commaCategoryidKey);
        write(item.categoryid);
    }
    // Nested items are written through writeItemList, which calls back into writeItem. Depth is
    // bounded only by the call stack, and a folder that contains itself recurses until
    // StackOverflowError.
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
 * Item array. Each element must be a FolderItem, and each element may itself contain an item
 * array.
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
 * Serializes a whole document into a new byte array. A null doc yields just nullBytes. An
 * IOException from the writer propagates, and no partial result is returned.
 */
public static byte[] toJsonBytes(DocumentData doc) throws IOException {
    // 600 is only the starting capacity. ByteArrayOutputStream grows as needed, and toByteArray
    // returns exactly the bytes written.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
    new JsonWriter(baos).writeDocument(doc);
    return baos.toByteArray();
}
/**
 * Field order here sets the order in the output. Every field except the first must pick its key by
 * count, because any earlier field may be absent.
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
                // Unlike the fields above, feedFetchingDisabled is always written, even when
                // false. From here on count is at least 1, so every later key, including each
                // custom entry, takes its comma form. Moving this line changes which keys need the
                // comma.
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
                // unreadCount is always written, even when it is 0. Because feedFetchingDisabled
                // has already been written, the comma form is always chosen here.
                write((count++ == 0)? unreadCountKey : commaUnreadCountKey);
                write(doc.unreadCount);
                // time is a number. It is left out when 0, like the other numeric fields except
                // unreadCount.
                if (doc.time != 0) {
                    write((count++ == 0) ? timeKey : timeSepKey);
                    write(doc.time);
                }
                // Write optional custom entries.
                if (doc.customs != null) {
                    // Custom entries come last and use the same count as the fixed fields, so a
                    // comma goes before each one only if something was already written. Keys must
                    // be Strings, or the cast below throws ClassCastException partway through the
                    // output.
                    for (Map.Entry entry : (Set<Map.Entry>) doc.customs.entrySet()) {
                        if (count++ > 0)
                            write(',');
                        // The key goes through the same write(String) used for the string field
                        // values above, followed by a bare ':'.
                        write((String) entry.getKey());
                        write(':');
                        writeValue(entry.getValue());
                    }
                }
    write('}');
}

}
