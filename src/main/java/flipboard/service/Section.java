package flipboard.service;

import android.content.Context;
import android.content.Intent;

import flipboard.activities.SectionActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.analytics.NetworkManager;
import flipboard.app.StringIds;
import flipboard.config.AccountInfo;
import flipboard.config.Category;
import flipboard.config.DocumentData;
import flipboard.config.GuideSectionItem;
import flipboard.config.FolderItem;
import flipboard.config.FullItem;
import flipboard.config.LinkData;
import flipboard.config.Story;
import flipboard.json.FlipboardUri;
import flipboard.json.JsonReader;
import flipboard.json.JsonWriter;
import flipboard.settings.Googlereader;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;
import flipboard.util.Logger2;
import flipboard.util.Observable;
import flipboard.util.StringFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** a remote or local content source holding a list of story items. */

public final class Section extends Observable implements SyncTarget {

  /** the essential definition of the section */
  DocumentData data;
  /** flags stored with the section as its metaData */
  private Flags flags;

  /** persistent id in local database, zero if not saved */
  private int id;
  /** persistent position relative to other sections in database */
  private int position;

  /**
   * Story items in feed order; null until loaded or after discardItems. Depending on who set it,
   * this is a plain list or a copy-on-write list.
   */
  List items;

  /** true if a refresh has come to the end of the available items */
  boolean eof;

  /**
   * The first unfiltered item that has an image, chosen by updateTocItem. It is also restored from
   * the tocItem blob of a database row.
   */
  private Story tocItem;
  /**
   * Set when tocItem changes. Together with flags.dirty it decides whether saveIfUpdated writes
   * the section.
   */
  private boolean updated;
  /**
   * Derived from the service name. Assign the service through setService so this stays in step
   * with data.service.
   */
  private boolean googleReader;
  /**
   * Atomic so that setLoading can test and change the state in one step.
   */
  private AtomicBoolean loading;
  private User user;
  /** true for sections built from local items, which are never updated */
  private boolean local;

  /** not stored: set for sections added to the list without showing them */
  private boolean hidden;

  private Story topItem;
  private Story bottomItem;

  static final Logger2 LOG = MainApp.serviceLog;

  /**
   * A null argument gets an empty DocumentData, so data is never null afterwards.
   */
  public Section(DocumentData documentData) {
    data = (documentData != null ? documentData : new DocumentData());
    loading = new AtomicBoolean();
    flags = new Flags();
    // A missing service falls back to the remoteId.
    if (data.service == null) {
      data.service = data.remoteId;
    }
    // Set directly here because setService is not called by this constructor.
    googleReader = (data.service != null && data.service.equals("googlereader"));
  }


  /**
   * The title also serves as the name. setService keeps googleReader in step with the service.
   */
  public Section(String id, String title, String service, String image) {
    this((DocumentData)null);
    data.remoteId = id;
    data.title = title;
    data.name = title;
    data.imageUrl = image;
    data.isPrivate = false;
    setService(service);
  }

  /**
   * The service is not assigned here, so it stays null.
   */
  public Section(LinkData linkData) {
    this((DocumentData)null);
    data.remoteId = toStringOrNull(linkData.remoteId);
    data.title = data.name = toStringOrNull(linkData.title);
    data.imageUrl = toStringOrNull(linkData.imageUrl);
    data.isPrivate = linkData.isPrivate;
  }


  /**
   * Always a twitter section. The service is assigned directly, so googleReader stays false.
   */
  public Section(Category category, String title) {
    this((DocumentData)null);
    data.remoteId = toStringOrNull(category.remoteId);
    data.name = title;
    data.title = title;
    data.service = "twitter";
    data.imageUrl = toStringOrNull(category.imageUrl);
    data.description = category.description;
    data.userName = category.userName;
    data.isPrivate = false;
  }


  /**
   * The service name doubles as the remoteId, which makes this a service root. The title is the
   * display name from the service info, or one derived from the service name.
   */
  public Section(AccountInfo accountInfo) {
    this((DocumentData)null);
    FlipboardUri serviceUri = MainApp.instance.getServiceInfo(accountInfo.service).displayName;
    data.remoteId =  data.service = accountInfo.service.toString();
    data.title = data.name = (serviceUri != null ? serviceUri.toString() :
                       Compression.toDisplayName(accountInfo.service.toString()));
    data.imageUrl = toStringOrNull(accountInfo.image);
    data.isPrivate = true;
    setService(accountInfo.service.toString());
  }

  public Section(GuideSectionItem item) {
    this((DocumentData)null);
    data.title = data.name = toStringOrNull(item.title);
    data.description = toStringOrNull(item.description);
    data.sourceUrl = toStringOrNull(item.sourceUrl);
    data.style = item.style;
    // The numeric id becomes the remoteId as text, e.g. 42 gives "42".
    data.remoteId = String.valueOf(item.remoteId);
    data.service = "twitter";
    data.imageUrl = toStringOrNull(item.sectionImage);
    data.isPrivate = false;
    data.userName = toStringOrNull(item.userName);
  }


  public Section(FolderItem item) {
    this((DocumentData)null);
    data.name = toStringOrNull(item.name);
    data.title = toStringOrNull(item.title);
    data.description = toStringOrNull(item.description);
    data.sourceUrl = toStringOrNull(item.sourceUrl);
    data.style = item.style;
    data.isPrivate = false;
    data.remoteId = toStringOrNull(item.remoteId);
    data.imageUrl = toStringOrNull(item.imageUrl);
    data.unreadRemoteId = toStringOrNull(item.unreadRemoteId);
    data.customs = item.extras;
    setService(toStringOrNull(item.service));
  }


  public Section(FullItem fullItem) {
    this((DocumentData)null);
    data.remoteId = toStringOrNull(fullItem.remoteId);
    data.unreadRemoteId = toStringOrNull(fullItem.unreadRemoteId);
    data.description = toStringOrNull(fullItem.description);
    data.name = toStringOrNull(fullItem.name);
    data.title = toStringOrNull(fullItem.title);
    data.style = fullItem.style;
    data.sourceUrl = toStringOrNull(fullItem.sourceUrl);
    data.imageUrl = toStringOrNull(fullItem.imageURL);
    data.isPrivate = false;
    setService(toStringOrNull(fullItem.service));
  }


  /** null-safe toString for calling from constructors */
  private static String toStringOrNull(FlipboardUri url) {
    return (url == null ? null : url.toString());
  }


  /** a "_local_" section holding the given items, all of them already present. */
  public Section(final FlipboardUri offlineHtmlUri, final FlipboardUri tile,
                 final FlipboardUri tileSolo, final List offlineImageUris) {
    // Arguments land in the title, service and image slots of the four-string constructor. eof and
    // local make update and loadMore skip this section.
    this("_local_", toStringOrNull(offlineHtmlUri), toStringOrNull(tile), toStringOrNull(tileSolo));
    // The list is copied, so later changes to the argument don't reach the section.
    items = new ArrayList(offlineImageUris);
    eof = true;
    local = true;
  }


  /** restore version from an INTENT copy of the section */
  
  public Section(Intent intent) {
    // Reads back the packed JSON that getVisitIntent stores under "TOCSection". A read failure
    // aborts construction instead of leaving an empty section.
    this((DocumentData)null);
    try {
      byte[] documentData = AndroidUtil.unpackBytes(intent.getByteArrayExtra("TOCSection"));
      data = new JsonReader(documentData).readDocumentData();
      // data was replaced, so googleReader must be recomputed from the new service.
      setService(data.service); 
    } catch (IOException ex) {
      throw new RuntimeException("cannot restore section from intent", ex);
    }
  }

  /** construct from serialized database version */

  public Section(DatabaseTable row) {
    this((DocumentData)null);
    try {
      id = row.getInt("id");
      byte[] descData = row.getBlob("descriptor");
      boolean isFeedData = descData != null;
      // Rows come in two formats: a serialized descriptor, or older separate columns.
      if (isFeedData) {
        // the "descriptor" column holds the serialized section data.
        data = new JsonReader(descData).readDocumentData();
        if (data.title == null) {
          data.title = data.name;
        }
        setService(data.service);
      } else {
        data.remoteId = row.getString("sectionId");
        data.title = data.name = row.getString("title");
        data.imageUrl = row.getString("image");
        data.isPrivate = row.getBoolean("private");
        data.unreadRemoteId = row.getString("unreadRemoteId");
        setService(row.getString("service"));
      }
      
      // A corrupt tocItem is only logged; the section is still built without it.
      byte[] tocItemData = row.getBlob("tocItem");
      if (tocItemData != null) {
        try {
          tocItem = new JsonReader(tocItemData).readStory();
        } catch (IOException ex) {
          Logger2.mainLogger.warn("Lost tocItem in section %s", data.name);
        }
      }
      // Same fallback as the DocumentData constructor, but in the other direction: remoteId from
      // service.
      if (data.remoteId == null) {
        data.remoteId = data.service;
      }
      position = row.getInt("pos");
      byte[] serialFlags = row.getBlob("metaData");

      // rows with a descriptor store serialized flags, older rows a meta data store.

      if (isFeedData) {
        if (serialFlags != null) {
          flags = new JsonReader(serialFlags).readFlags();
        }
      } else {
        // Older rows store flags in a meta data store. The presence of the isPlaceHolder key
        // becomes the real flag.
        MetaDataStore sectionStore = new MetaDataStore(this);
        sectionStore.load(serialFlags);
        // convert isPlaceHolder present flag into real flag
        if (sectionStore.containsKey("isPlaceHolder")) {
          flags.placeHolder = true;
          flags.dirty = true; // must update
        }
      }
      if (!isFeedData) {
        // rows read without a descriptor are marked dirty so they get rewritten.
        flags.dirty = true;
      }
    } catch (IOException ex) {
      // the section keeps what was restored before the failure
    }
  }


  public DocumentData getData() {
    return data;
  }


  public Flags getFlags() {
    return flags;
  }


  public int getDbId() {
    return id;
  }


  public void setDbId(int id) {
    this.id = id;
  }


  public int getPosition() {
    return position;
  }


  public void setPosition(int pos) {
    position = pos;
  }

  /** service name, e.g. "twitter" */
  
  public String getService() {
    return data.service;
  }

  /**
   * This and the DocumentData constructor are the only places that derive googleReader.
   */
  private void setService(String serviceLabel) {
    data.service = serviceLabel;
    googleReader = (serviceLabel != null && serviceLabel.equals("googlereader"));
  }

  /** displayable name */
  
  public String getTitle() {
    // Falls back from title to name, and returns null when both are missing.
    return (data.title != null ? data.title : data.name != null ? data.name : null);
  }

  /** descriptive text of the section, or null */
  public String getDescription() {
    return data.description;
  }

  /** image url, or null */
  
  public String getImage() {
    return data.imageUrl;
  }

  /** true if the section is private. */
  
  public boolean isPrivate() {
    return data.isPrivate;
  }


  /** remote id in use: the unread one when showing unread items only */
  
  public String getRemoteId() {
    // setUnreadOnly only turns unreadOnly on when an unreadRemoteId exists.
    return (flags.unreadOnly ? data.unreadRemoteId : data.remoteId);
  }


  /** the remoteId, never the unreadRemoteId. */
  
  public String getSharingRemoteId() {
    return data.remoteId;
  }


  /** specifically, the remoteId of the unread version of the section */
  
  public String getUnreadRemoteId() {
    return data.unreadRemoteId;
  }

  /** story representing the current head item of the section, may be null. */
  
  public Story getTocItem() {
    return tocItem;
  }

  /** discard any tocItem attached to this section.  */
  public void clearTocItem() {
    tocItem = null;
  }


  /** true while the section items are loading. */
  
  public boolean isLoading() {
    return loading.get();
  }


  /** true if the user may add the section to the TOC or change it: not local, not cover stories */
  public boolean isEditable() {
    return ! local && ! isCoverStories();
  }

  /** true if the section is a placeholder. */
  
  public boolean isPlaceHolder() {
    return flags.placeHolder;
  }

  /** set the placeholder flag, marking the flags dirty when it changes */
  
  public void setPlaceHolder(boolean isPlaceHolder) {
    // Only an actual change marks the flags dirty, so repeated calls don't force a save.
    if (flags.placeHolder != isPlaceHolder) {
      flags.placeHolder = isPlaceHolder;
      flags.dirty = true;
    }
  }

  /** true for sections kept in the user's list but not shown in the TOC */
  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  /** Marks the loaded items that are still unread read on the server, for the unread-only view. */
  public void markVisibleRead() {
    if (items == null)
      return;
    for (Object o : new ArrayList(items)) {
      if (!((Story) o).isRead())
        ((Story) o).setReadRemote(true, this, null);
    }
  }

  /** items if received -- may return null.  */

  public List getItems() {
    return items;
  }


  /** true if the end of the available items has been reached */
  
  public boolean isEof() {
    return eof;
  }


  /** true for googlereader sections */
  public boolean isGoogleReader() {
    return googleReader;
  }

  /** true if items are available. */
  public boolean hasItems() {
    return items != null && items.size() > 0;
  }

  /** replace the items without changing the EOF state. */
  public void setItems(List updatedItems) {
    // Iterators of the copy see a snapshot, so a concurrent replacement or change doesn't disturb
    // a running iteration.
    items = new CopyOnWriteArrayList(updatedItems);
  }


  /** loads the items through the user if they are not loaded yet; may return null.
   */
  
  public List loadItems() {
    // Returns null if the user's load leaves items unset.
    if (items == null) {
      getUser().refreshSection(this);
    }
    return items;
  }


  /** drops the loaded items unless a load is in progress.
   *
   * @return true if the items were dropped.
   */
  
  public boolean discardItems() {
    boolean changed = false;
    // Refuses while a load is in progress, so the list isn't dropped under a running load.
    if (items != null && !loading.get()) {
      items = null;
      changed = true;
    }
    return changed;
  }


  /** linear search for story by given id, loading the items if needed. */
  
  public Story findItem(String itemId) {
    // Returns null when no item has the given id.
    Story result = null;
    List loaded = loadItems();
    if (loaded == null) {
      return null;
    }
    for (Iterator iter = loaded.iterator(); iter.hasNext(); ) {
      Story story = (Story)iter.next();
      if (story.id.equals(itemId)) {
        result = story;
        break;
      }
    }
    return result;
  }


  /** switch state of section between showing all items, or only unread
   * items.
   */
  public void setUnreadOnly(boolean unreadOnly) {
    // Only warns, and leaves the state unchanged, when there is no unread id to switch to.
    if (unreadOnly && data.unreadRemoteId == null) {
      Logger2.mainLogger.warn("attempt to set unread only on feed with no unreadRemoteId: %s", this);
     } else if (flags.unreadOnly != unreadOnly) {
      flags.unreadOnly = unreadOnly;
      // re-write the section with new unread only setting, then
      // refresh
      getUser().saveSection(this, true);
      // Not a fresh start.
      update(false);
    }
  }

  /** internal, clears the items and toc item, then saves the section. */
  void clearItems() {
    // Clears in place. When items is null, updateTocItem posts a RefreshSectionTask instead of
    // dropping the tocItem.
    if (items != null) {
      items.clear();
    }
    updateTocItem((Runnable) null);
    getUser().saveSection(this, true);
  }


  /** implements SyncTarget */
  @Override
  public int getCount() { return id; }

  /** implements SyncTarget */
  @Override
  public String getId() { return "sections"; }

  /** implements SyncTarget */
  @Override
  public void refresh() {}


  User getUser() {
    // Fetched lazily and cached on first use.
    if (user == null) {
      user = MainApp.instance.getUser();
    }
    return user;
  }


  /** true unless this is a local section */
  public boolean isRemote() {
    return ! local;
  }


  /** true if underlying section is saved, otherwise false. */
  
  public boolean isSaved() {
    // A zero id means no database row yet; setDbId assigns it.
    return id != 0;
  }

  /** readable label for sections, omitting phony titles for sections with
   * explicit meaning like cover stories.
   */
  public String getDisplayTitle(Context context) {
    if (isCoverStories()) {
      return context.getString(StringIds.coverStoriesTitle);
    } else {
      return getTitle();
    }
  }


  public boolean isCoverStories() {
    // Side effect: when either id matches, data.remoteId is set to the cover stories id.
    boolean specialSection = ("auth/flipboard/coverstories".equals(data.remoteId) ||
                              "auth/flipboard/coverstories".equals(getRemoteId()));
    if (specialSection) {
      data.remoteId = "auth/flipboard/coverstories";
    }
    return specialSection;
  }


  public DocumentData getDocumentData() {
    return data;
  }


  /** true if the id matches the remote id or the unread remote id. */
  public boolean matchesRemoteId(String someService) {
    // someService must not be null.
    return someService.equals(data.remoteId) || someService.equals(data.unreadRemoteId);
  }


  public String getCurrentRemoteId() {
    return getRemoteId();
  }


  /** true if the service name equals the remote id in use */
  
  public boolean isServiceRoot() {
    // True for sections built from AccountInfo, whose remoteId is the service name.
    return data.service != null && data.service.equals(getRemoteId());
  }


  public boolean hasReachedEnd() {
    return eof;
  }


  /**
   * Sets the loading state and sends an IN_PROGRESS event when it changes.
   *
   * @return true if the state changed, else false.
   */
  
  public boolean setLoading(boolean inProgress) {
    boolean changed = false;
    // getAndSet makes the test and the change one atomic step. Two threads setting the same value
    // notify only once.
    boolean previousState = loading.getAndSet(inProgress);
    if (inProgress != previousState) {
      notifyObservers(SectionEvent.IN_PROGRESS, inProgress);
      changed = true;
    }
    return changed;
  }

  /** generate an intent that will visit this section when triggered: the
   * service login if an account is needed, else the section by id when saved
   * or by a copy of its data.
   */
  
  public Intent getVisitIntent(Context context) {
    Intent visitIntent;
    // Login is needed only when the service requires an account and the user has none for it.
    boolean needLogin = (MainApp.instance.hasService(data.remoteId) && getUser().getAccount(data.remoteId) == null);
    
    if (needLogin) {
      visitIntent = new Intent(context, ServiceLoginActivity.class).putExtra("service", data.service);
    } else if (isSaved()) {
      // Saved sections travel by remote id. Unsaved ones carry their serialized data, which
      // Section(Intent) reads back.
      visitIntent = new Intent(context, SectionActivity.class).putExtra("sid", getRemoteId());
    } else {
      try {
        visitIntent = new Intent(context, SectionActivity.class).putExtra("TOCSection", JsonWriter.toBytes(data));
      } catch (IOException ex) {
        throw new RuntimeException("error saving section in Intent", ex);
      }
    }
    return visitIntent;
  }


  /** create a ShareCallback that does the work of updating a section from
   * the items streaming in.
   */
  public ShareCallback createUpdateCallback() {
    return new SectionUpdateCallback(this);
  }

  /** update the section asynchronously with the latest items */
  
  public void update(boolean freshStart) {
    // Does nothing while offline or for local sections.
    if (NetworkManager.instance.isConnected() && ! local) {
      FeedUpdater updater = MainApp.instance.getBaseManager().createFeedUpdater(getUser(), freshStart);
      updater.addSection(this, null);
      updater.start();
    }
  }

  /** update the section asynchronously by continuing from previous position. */
  
  public void loadMore() {
    if (NetworkManager.instance.isConnected() && ! local) {
      FeedUpdater loader = MainApp.instance.getBaseManager().createFeedUpdater(getUser());
      // since stays null for an empty list. Otherwise it is the last item's pageKey, or its id
      // when there is no pageKey.
      String since = null;
      if (items != null && items.size() > 0) {
        Story lastItem= (Story)items.get(items.size() - 1);
        since = (lastItem.nextPageKey != null ? lastItem.nextPageKey.toString() : lastItem.id.toString());
      }
      // The loader is started only if addSection accepts the continuation.
      boolean commenced = loader.addSection(this, since);
      if (commenced) {
        loader.start();
      }
    }
  }


  /** recompute the tocItem from the current items. */
  
  public void refreshTocItem() {
    updateTocItem((Runnable) null);
  }


  /** picks the first suitable item as tocItem; runs whenUpdated and sends
   * NEW_TOC_ITEM when it changes.  Items not yet loaded are loaded first. */
  public void updateTocItem(Runnable whenUpdated) {
    // The first qualifying item in list order wins, so item order decides the tocItem.
    if (items != null) {
      for (Iterator iter = items.iterator(); iter.hasNext(); ) {
        Story story = (Story)iter.next();
        if (isFiltered(story)) {
          continue;
        }
        // Read items are skipped only when they carry a read state, the section is google reader,
        // and the indicate_unread setting is on.
        if (story.canRead && story.isRead && googleReader && Googlereader.indicate_unread) {
          // skip read items on google reader
          continue;
        }
        
        // accept any item with an image for use on covershot
        if (story != null &&
            (story.getImage() != null ||
             story.thumbnailImage != null ||
             story.mediumImage != null ||
             story.largeImage != null ||
             story.albumImage != null ||
             story.galleryImage != null ||
             story.videoImage != null ||
             (story.type.equals("video") && story.videoUrl != null))) {
          Story oldTopItem = tocItem;
          tocItem = story;

          // tocItem is always reassigned, but only a change of id runs whenUpdated, notifies
          // observers and marks the section updated.
          if (oldTopItem == null || !oldTopItem.id.equals(story.id)) {
            if (whenUpdated != null) {
              whenUpdated.run();
            }
            notifyObservers(SectionEvent.NEW_TOC_ITEM, tocItem);
            updated = true;
          }
          return;
        }
      }
      // no item qualifies: drop the current tocItem
      if (tocItem != null) {
        tocItem = null;
        updated = true;
        if (whenUpdated != null) {
          whenUpdated.run();
        }
        notifyObservers(SectionEvent.NEW_TOC_ITEM, null);
      }
    } else {
      // items not loaded yet: load them, then try again.
      MainApp.instance.postRunnable(new RefreshSectionTask(this, whenUpdated));
    }
  }


  /** true if sections are for the same data stream.  Note this is not proper
   * implementation of equality, since many other fields may be different.
   */
  
  public boolean isSameFeed(Section that) {
    // Compares only the stored remoteId; the unread id and all other fields are ignored.
    return Compression.isEqual(this.data.remoteId, that.data.remoteId);
  }

  /** true if the user excludes this story for the remote id in use. */
  
  public boolean isFiltered(Story story) {
    // Uses the remote id in use, so the unread id when unreadOnly is set.
    return getUser().isExcluded(story, FlipboardUri.parse(getRemoteId()));
  }


  /** assign topmost item to be used in constructing a title screen for this section. */
  
  public void setTopItem(Story story) {
    topItem = story;
  }

  /** get stored topItem, may be null */
  
  public Story getTopItem() {
    return topItem;
  }

  /** assign bottommost item to be used in constructing a title screen for this section. */
  
  public void setBottomItem(Story story) {
    bottomItem = story;
  }

  /** bottom most item in the section, may be null. */
  
  public Story getBottomItem() {
    return bottomItem;
  }

  /** set whether the tocItem counts as updated */
  
  public void setUpdated(boolean notify) {
    updated = notify;
  }


  /** true if toc item updated OR toggle of a meta data flag has occurred */
  
  public boolean needsSave() {
    return (updated || flags.dirty);
  }

  /** save the section if the toc item or a flag changed */
  
  public void saveIfUpdated() {
    if (updated || flags.dirty) {
      // updated is passed along so the save can tell a tocItem change from a flags-only change.
      getUser().saveSection(this, updated);
    }
  }

  @Override
  public String toString() {
    // sectionId shows the remote id in use; remoteId shows the stored one.
    return StringFormat.format("Section[id=%d, pos=%d: service=%s, sectionId=%s, remoteId=%s, unreadRemoteId=%s, title=%s, nitems=%d, meta=%s]",
                          id, position, data.service, getRemoteId(), data.remoteId, data.unreadRemoteId, getTitle(), items != null ? items.size() : 0, flags);
  }
}
