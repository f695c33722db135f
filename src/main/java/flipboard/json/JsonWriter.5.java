package flipboard.json;

import flipboard.config.CategoryItem;
import flipboard.config.Commentary;
import flipboard.config.Edition;
import flipboard.config.FeaturedItem;
import flipboard.config.FeedGroup;
import flipboard.config.FeedItem2;
import flipboard.config.ResponseItem;
import java.io.IOException;
import java.util.List;

/**
 * Writes config objects as JSON by emitting pre-encoded key bytes instead of building key strings.
 * Each object writer tracks whether a field has been written yet and picks either the plain key or
 * the comma-prefixed key. The keys are ASCII, so getBytes() yields the same bytes under any
 * ASCII-compatible default charset.
 */
public final class JsonWriter extends BaseSerializer {
    // Each key exists twice: once for the first field of an object and once with a leading comma.
    static final byte[] typeKey = "\"type\":".getBytes();
    static final byte[] typeSepKey = ",\"type\":".getBytes();
    static final byte[] imageUrlKey = "\"imageURL\":".getBytes();
    static final byte[] imageUrlKeyAfterComma = ",\"imageURL\":".getBytes();
    static final byte[] widthKey = "\"width\":".getBytes();
    static final byte[] widthSepKey = ",\"width\":".getBytes();
    static final byte[] heightKey = "\"height\":".getBytes();
    static final byte[] heightSepKey = ",\"height\":".getBytes();
    static final byte[] perRowKey = "\"perRow\":".getBytes();
    static final byte[] perRowSepKey = ",\"perRow\":".getBytes();
    static final byte[] successKey = "\"success\":".getBytes();
    static final byte[] successTrueKey = "\"success\":true".getBytes();
    static final byte[] successTrueSepKey = ",\"success\":true".getBytes();
    /**
     * idKey has no comma variant because id is the first field checked in writePost and never
     * follows another field.
     */
    static final byte[] idKey = "\"id\":".getBytes();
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
    static final byte[] sharedKey = "\"shared\":".getBytes();
    static final byte[] sharedKeyAfterComma = ",\"shared\":".getBytes();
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
    /**
     * displayNameKey has no comma variant because displayName is always the first field checked in
     * writeEdition.
     */
    static final byte[] displayNameKey = "\"displayName\":".getBytes();
    static final byte[] localeKey = "\"locale\":".getBytes();
    static final byte[] localeKeyAfterComma = ",\"locale\":".getBytes();
    static final byte[] languageKey = "\"language\":".getBytes();
    static final byte[] languageKeyAfterComma = ",\"language\":".getBytes();
    static final byte[] currentEditionKey = "\"currentEdition\":".getBytes();
    static final byte[] currentEditionKeyAfterComma = ",\"currentEdition\":".getBytes();
    /**
     * titleKey has no comma variant because title is the first field checked in every writer that
     * uses it.
     */
    static final byte[] titleKey = "\"title\":".getBytes();
    static final byte[] descriptionKey = "\"description\":".getBytes();
    static final byte[] commaDescriptionKey = ",\"description\":".getBytes();
    static final byte[] iconKey = "\"icon\":".getBytes();
    static final byte[] commaIconKey = ",\"icon\":".getBytes();
    static final byte[] isFaviconKey = "\"isFavicon\":".getBytes();
    static final byte[] commaIsFaviconKey = ",\"isFavicon\":".getBytes();
    static final byte[] groupIdKey = "\"groupid\":".getBytes();
    static final byte[] groupIdKeyAfterComma = ",\"groupid\":".getBytes();
    static final byte[] minVersionKey = "\"minVersion\":".getBytes();
    static final byte[] commaMinVersionKey = ",\"minVersion\":".getBytes();
    static final byte[] showInlineKey = "\"showInline\":".getBytes();
    static final byte[] showInlineKeyAfterComma = ",\"showInline\":".getBytes();
    static final byte[] examplesKey = "\"examples\":".getBytes();
    static final byte[] examplesKeyAfterComma = ",\"examples\":".getBytes();
    static final byte[] remoteIdKey = "\"remoteid\":".getBytes();
    static final byte[] remoteIdSepKey = ",\"remoteid\":".getBytes();
    static final byte[] keywordsKey = "\"keywords\":".getBytes();
    /**
     * Writes a ResponseItem as one JSON object, or null for a null item. Fields are checked in a
     * fixed order, which becomes the key order of the output. Each field is written only when it
     * is non-null, non-zero or true.
     */
    private void writePost(ResponseItem responseItem) throws IOException {
        if (responseItem == null) {
            writeBytes(JsonWriter.nullBytes);
            return;
        }
        this.writeByte('{');
        // Becomes true once any field has been written. Each later field reads it to choose the
        // comma-prefixed key.
        boolean mustWriteComma = false;
        if (responseItem.id != null) {
            mustWriteComma = true;
            writeBytes(JsonWriter.idKey);
            writeValue(responseItem.id);
        }
        // Zero counts are left out, so a reader must treat a missing key as 0. An item with id
        // null, commentCount 3, likeCount 0 and liked true produces
        // {"commentCount":3,"liked":true}.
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
        // Booleans are written only when true, so writeBoolean here always emits true, and false
        // is expressed by the missing key.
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
        // A null list omits the key entirely, while an empty list still writes the key followed by
        // [].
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
                    // index++ > 0 puts a comma before every element except the first. A null
                    // element still takes a slot and is written as null by writeCommentary.
                    if (index++ > 0) {
                        this.writeByte(',');
                    }
                    this.writeCommentary(commentary);
                }
                this.writeByte(']');
            }
            mustWriteComma = true;
        }
        if (responseItem.inReplyToChain != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.inReplyToChainKeyAfterComma : JsonWriter.inReplyToChainKey);
            this.writeXList(responseItem.inReplyToChain);
            mustWriteComma = true;
        }
        if (responseItem.ttl != 0L) {
            writeBytes(mustWriteComma ? JsonWriter.ttlKeyAfterComma : JsonWriter.ttlKey);
            // ttl is the last field, so mustWriteComma is not updated here. A field added after it
            // must set the flag first, or its key will lack the comma.
            writeLong(responseItem.ttl);
        }
        writeByte('}');
    }
    /**
     * Writes one Commentary object, or null. It follows the same omission rules as writePost, and
     * dateCreated is left out when it is 0.
     */
    private void writeCommentary(Commentary commentary) throws IOException {
        if (commentary == null) {
            writeBytes(JsonWriter.nullBytes);
            return;
        }
        this.writeByte('{');
        boolean mustWriteComma = false;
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
        if (0L != commentary.dateCreated) {
            this.writeBytes(mustWriteComma ? JsonWriter.dateCreatedSepKey : JsonWriter.dateCreatedKey);
            this.writeLong(commentary.dateCreated);
            mustWriteComma = true;
        }
        if (commentary.sectionLinks != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.sectionLinksSepKey : JsonWriter.sectionLinksKey);
            // Last field of the object, so the flag is not updated. Anything added below must set
            // it.
            this.writeLinkList(commentary.sectionLinks);
        }
        this.writeByte('}');
    }
    /**
     * Writes a FeedGroup as an object. A width, height or perRow of 0 is omitted, and the nested
     * section is written through writeSection.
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
        if (image.section != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.sectionSepKey : JsonWriter.sectionKey);
            // Last field of the image object, so the flag is not updated.
            this.writeSection(image.section);
        }
        this.writeByte('}');
    }
    /**
     * Writes an Edition object, or null. currentEdition appears only when true.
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
        if (edition.currentEdition) {
            this.writeBytes(mustWriteComma ? JsonWriter.currentEditionKeyAfterComma : JsonWriter.currentEditionKey);
            // Last field of the edition object, so the flag is not updated.
            this.writeBoolean(edition.currentEdition);
        }
        this.writeByte('}');
    }
    /**
     * Writes a FeaturedItem, or null. Several fields here choose their key from a running count of
     * written fields rather than from mustWriteComma, so the two must always agree.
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
            // count is the number of fields written so far, including this one, so count == 1
            // means nothing precedes it and the plain key is used. With title null and description
            // set, count is 1 and the output starts {"description":. With title set, count is 2
            // and the comma key follows. This only agrees with mustWriteComma while every earlier
            // written field also increments count.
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
        if (section.groupId != null) {
            ++count;
            // groupId chooses its key from mustWriteComma but still increments count, so the later
            // count-based choice for minVersion stays in step with what has been written.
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
        if (section.showInline) {
            // showInline leaves count alone, which holds only because no field after it chooses
            // its key by count.
            this.writeBytes(mustWriteComma ? JsonWriter.showInlineKeyAfterComma : JsonWriter.showInlineKey);
            this.writeBoolean(section.showInline);
            mustWriteComma = true;
        }

        // Only a non-null list writes the key. An empty list gives "sections":[].
        if (section.sections != null) {
            int index = 0;
            this.writeBytes(mustWriteComma ? JsonWriter.sectionsSepKey : JsonWriter.sectionsKey);
            final List<FeedItem2> sections = (List)section.sections;
            if (sections == null) {
                this.writeBytes(JsonWriter.nullBytes);
            }
            else {
                this.writeByte('[');
                // Each element goes through writeTag, so a null element appears as null inside the
                // array.
                for (final FeedItem2 tag : sections) {
                    if (index++ > 0) {
                        this.writeByte(',');
                    }
                    this.writeTag(tag);
                }
                this.writeByte(']');
            }
            mustWriteComma = true;
        }
        if (section.language != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.languageKeyAfterComma : JsonWriter.languageKey);
            this.writeString(section.language);
        }
        this.writeByte('}');
    }

    /**
     * Writes a CategoryItem with at most two fields, title and examples. Examples is last, so the
     * comma flag is not updated after it.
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
     * Writes a FeedItem2, or null, using the same count-based key choice as writeSection for its
     * leading fields. image and brick choose their key from mustWriteComma and do not touch count,
     * so no count-based field may follow them.
     */
    private void writeTag(FeedItem2 tag) throws IOException {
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
            // Same rule as writeSection: count == 1 means this is the first field written. If
            // title and description are null and icon is set, icon gets count 1 and no leading
            // comma.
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
        if (tag.remoteItem != null) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.remoteIdKey : JsonWriter.remoteIdSepKey);
            this.writeItem(tag.remoteItem);
            mustWriteComma = true;
        }
        if (tag.keywords != null) {
            ++count;
            this.writeBytes((count == 1) ? JsonWriter.keywordsKey : JsonWriter.keywordsKeyAfterComma);
            this.writeString(tag.keywords);
            mustWriteComma = true;
        }
        if (tag.image != null) {
            // The key is picked from mustWriteComma, which every earlier field sets, so it stays
            // correct even though count is not incremented here.
            this.writeBytes(mustWriteComma ? JsonWriter.imageUrlKeyAfterComma : JsonWriter.imageUrlKey);
            this.writeImage(tag.image);
            mustWriteComma = true;
        }
        if (tag.brick != null) {
            this.writeBytes(mustWriteComma ? JsonWriter.brickKeyAfterComma : JsonWriter.brickKey);
            this.writeDocument(tag.brick);
        }
        this.writeByte('}');
    }
}
