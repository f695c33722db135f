package flipboard.json;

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
import flipboard.config.FeedItem2;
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

/**
 * Serializes the config model types to JSON by writing pre-encoded key bytes followed by each
 * value. Fields that hold a default value are left out of the object.
 */
public final class JsonWriter extends BaseSerializer {
    // Pre-encoded JSON keys; the "_COMMA" forms are used after an earlier field has been written.
    static final byte[] TYPE_KEY = "\"type\":".getBytes();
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
     * There is no comma form of this key, so it can only start an object. It is used only as the
     * first field of a CategoryGroup.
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
    /**
     * Only the comma form exists, so this key can only follow a field that has already been
     * written.
     */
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

    // Writes the supported model objects as JSON; other types go to the base serializer.
    @Override
    public final void write(Object obj) throws IOException {
        // Counts the fields written so far in the current object. A key with a leading comma is
        // chosen only when this is non-zero, which keeps the output free of a leading or doubled
        // comma.
        int count;
        // The first matching instanceof wins, so if one of these classes extends another, the
        // earlier branch decides the output. A null obj matches no branch and reaches super.write.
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
            // Booleans are written only when true, so this always emits "success":true. A false
            // value omits the key entirely, and readers must treat a missing key as false. A
            // Response with every field at its default becomes {}.
            if (response.success) {
                // The first block can set the count straight to 1, because no field can come
                // before it.
                count = 0 + 1;
                write(SUCCESS_KEY);
                write(response.success);
            }
            // Numbers are written only when non-zero, so a code of 0 is indistinguishable from an
            // absent one.
            if (response.code != 0) {
                int count2 = count + 1;
                write(count == 0 ? CODE_KEY : CODE_KEY_COMMA);
                write(response.code);
                count = count2;
            }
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
            if (response.errorMessage != null) {
                int count2 = count + 1;
                write(count == 0 ? ERROR_MESSAGE_KEY : ERROR_MESSAGE_KEY_COMMA);
                write(response.errorMessage);
                count = count2;
            }
            // The last block of each object leaves the count unchanged because nothing follows it.
            // If a field is added after this one, this block must start incrementing the count, or
            // the new key will be written without its separating comma.
            if (response.items != null) {
                // Only a null list is omitted. An empty list is still written, as "items":[].
                write(count == 0 ? ITEMS_KEY : ITEMS_KEY_COMMA);
                List<ResponseItem> list = response.items;
                if (list == null) {
                    write(NULL_VALUE);
                } else {
                    write('[');
                    int i = 0;
                    for (ResponseItem responseItem : list) {
                        int next = i + 1;
                        // A comma goes before every element except the first. For three elements
                        // the output is [a,b,c], with no trailing comma.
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
            writePost((ResponseItem) obj);
        } else if (obj instanceof Commentary) {
            writeCommentary((Commentary) obj);
        } else if (obj instanceof FeedGroup) {
            writeFeedGroup((FeedGroup) obj);
        } else if (obj instanceof SectionList) {
            SectionList sectionList = (SectionList) obj;
            if (sectionList == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            // The sections list is written before editions. If the two blocks are swapped, the
            // count handling must be swapped too, so that only the later key carries the comma.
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
            if (sectionList.editions != null) {
                // This is the last field of a SectionList, so the count is not advanced after it.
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
            // This block must stay first, because its key has no comma form to fall back on.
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
            if (categoryBlock.title != null) {
                count = 0 + 1;
                write(TITLE_KEY);
                write(categoryBlock.title);
            }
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
                        // The overload is picked at compile time from the static type
                        // CategoryItem. Changing the list's element type would route its elements
                        // to a different write method.
                        write(categoryItem);
                        i = next;
                    }
                    write(']');
                }
            }
            write('}');
        } else if (obj instanceof CategoryItem) {
            write((CategoryItem) obj);
        } else if (obj instanceof FeedItem2) {
            write((FeedItem2) obj);
        } else if (obj instanceof Post) {
            write((Post) obj);
        } else if (obj instanceof Section) {
            write((Section) obj);
        } else if (obj instanceof PostList) {
            PostList postList = (PostList) obj;
            if (postList == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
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
            // A false isFavicon is omitted, in the same way as success above.
            if (postList.isFavicon) {
                int count2 = count + 1;
                write(count == 0 ? IS_FAVICON_KEY : IS_FAVICON_KEY_COMMA);
                write(postList.isFavicon);
                count = count2;
            }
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
                        // This resolves to the Post overload, because the loop variable is
                        // declared as Post.
                        write(post);
                        i = next;
                    }
                    write(']');
                }
            }
            write('}');
        } else if (obj instanceof Article) {
            write((Article) obj);
        } else if (obj instanceof Badge) {
            write((Badge) obj);
        } else if (obj instanceof Holder) {
            Holder holder = (Holder) obj;
            if (holder == null) {
                write(NULL_VALUE);
                return;
            }
            count = 0;
            write('{');
            if (holder.imageURL != null) {
                count = 0 + 1;
                write(IMAGE_URL_KEY);
                write(holder.imageURL);
            }
            // Example: a Holder with a null imageURL, width 300 and height 200 gives
            // {"width":300,"height":200}. Width takes the plain key because the count is still 0,
            // and height takes the comma form.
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
            // This is the last Holder field, so the count is not advanced after it.
            if (holder.childBrick != null) {
                write(count == 0 ? CHILD_BRICK_KEY : CHILD_BRICK_KEY_COMMA);
                write(holder.childBrick);
            }
            write('}');
        } else if (obj instanceof Stats) {
            write((Stats) obj);
        } else if (obj instanceof Story) {
            writeItem((Story) obj);
        } else if (obj instanceof Album) {
            write((Album) obj);
        } else if (obj instanceof AuthorInfo) {
            write((AuthorInfo) obj);
        } else if (obj instanceof AccountData) {
            write((AccountData) obj);
        } else if (obj instanceof LinkData) {
            write((LinkData) obj);
        } else if (obj instanceof Category) {
            write((Category) obj);
        } else if (obj instanceof RemoteItem) {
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
                // This is the last RemoteItem field. When remoteId is null, the title is written
                // without a comma.
                write(count == 0 ? TITLE_KEY : TITLE_KEY_COMMA);
                write(remoteItem.title);
            }
            write('}');
        } else if (obj instanceof FullItem) {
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
            if (fullItem.categoryList != null) {
                int count2 = count + 1;
                write(count == 0 ? CATEGORY_LIST_KEY : CATEGORY_LIST_KEY_COMMA);
                write(fullItem.categoryList);
                count = count2;
            }
            // The comparison is a double equality test, so both 0.0 and -0.0 are omitted, while
            // NaN passes the check and is written.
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
            // This tests the item's own count field, not the local count variable that tracks
            // written keys.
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
            if (fullItem.featured) {
                int count2 = count + 1;
                write(count == 0 ? FEATURED_KEY : FEATURED_KEY_COMMA);
                write(fullItem.featured);
                count = count2;
            }
            if (fullItem.hidden) {
                // This is the last FullItem field, so the count is not advanced after it. A false
                // value is omitted.
                write(count == 0 ? HIDDEN_KEY : HIDDEN_KEY_COMMA);
                write(fullItem.hidden);
            }
            write('}');
        } else if (obj instanceof FeedItem) {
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
            // topItems is always written before items. Both lists go through writeItemList.
            if (feedItem.topItems != null) {
                int count2 = count + 1;
                write(count == 0 ? TOP_ITEMS_KEY : TOP_ITEMS_KEY_COMMA);
                writeItemList(feedItem.topItems);
                count = count2;
            }
            if (feedItem.items != null) {
                int count2 = count + 1;
                write(count == 0 ? ITEMS_KEY : ITEMS_KEY_COMMA);
                writeItemList(feedItem.items);
                count = count2;
            }
            if (feedItem.pageToken != null) {
                // This is the last FeedItem field, so the count is not advanced after it.
                write(count == 0 ? PAGE_TOKEN_KEY : PAGE_TOKEN_KEY_COMMA);
                write(feedItem.pageToken);
            }
            write('}');
        } else if (obj instanceof FolderItem) {
            write((FolderItem) obj);
        } else if (obj instanceof MagazineItem) {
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
            if (magazineItem.sourceMagazineURL != null) {
                // This is the last MagazineItem field, so the count is not advanced after it.
                write(count == 0 ? SOURCE_MAGAZINE_URL_KEY : SOURCE_MAGAZINE_URL_KEY_COMMA);
                write(magazineItem.sourceMagazineURL);
            }
            write('}');
        } else if (obj instanceof DocumentData) {
            writeDocument((DocumentData) obj);
        } else if (obj instanceof SocialBlock) {
            write((SocialBlock) obj);
        } else if (obj instanceof AccountInfo) {
            write((AccountInfo) obj);
        } else if (obj instanceof StatsBlock) {
            write((StatsBlock) obj);
        } else if (obj instanceof SectionCuration) {
            write((SectionCuration) obj);
        } else if (obj instanceof ListBlock) {
            writeStateResponse((ListBlock) obj);
        } else if (obj instanceof ColorBlock) {
            write((ColorBlock) obj);
        } else if (obj instanceof FontBlock) {
            write((FontBlock) obj);
        } else if (obj instanceof BrickBlock) {
            write((BrickBlock) obj);
        } else if (obj instanceof Flags) {
            writeFlags((Flags) obj);
        } else {
            // Any type not listed above, including null, is handled by the base serializer.
            super.write(obj);
        }
    }

    /**
     * Writes the same four keys, in the same order, as the first four fields of a Holder. A null
     * block becomes the null literal, and a block with every field at its default becomes {}.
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
        if (imageBlock.perRow != 0) {
            // This is the last field, so the counter is not advanced after it.
            write(i == 0 ? PER_ROW_KEY : PER_ROW_KEY_COMMA);
            write(imageBlock.perRow);
        }
        write('}');
    }
}
