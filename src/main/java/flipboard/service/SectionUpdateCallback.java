package flipboard.service;

import flipboard.config.Story;
import flipboard.json.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** callback that merges the items streamed in by an update into its section.
 */
final class SectionUpdateCallback implements ShareCallback {

  final Section section;

  /**
   * A working copy of the section's items, published to the section in onShared.
   */
  private List items;
  private boolean firstLaunch;
  private boolean refresh;
  private boolean relogin;
  private boolean fullRefresh; // true when the update replaces the items
  /**
   * The slot for the next incoming item: the end of the list for a continuation, 0 for a full
   * refresh.
   */
  private int index;

  private Set seenIds;
  private boolean appendOnly;
  private boolean changed;
  private int changeCount;
  private int removeCount;
  private int matchCount;
  private boolean refreshWasShort;


  SectionUpdateCallback(Section section) {
    this.section = section;
    this.firstLaunch = MainApp.instance.isFirstLaunch();
  }


  @Override
  public void onSaved(Story story, boolean refresh) {
    this.refresh = refresh;
    if (section.getUnreadRemoteId() != null && story.section.unreadRemoteId == null) {
      // keep the remote ids already stored
    } else {
      section.data.remoteId = story.section.remoteId.toString();
      section.data.unreadRemoteId = (story.section.unreadRemoteId == null ? null : story.section.unreadRemoteId.toString());
    }
    section.data.isPrivate = story.section.isPrivate;
    section.data.service = (story.section.service == null ? null : story.section.service.toString());

    // Copied so the section's own list is not modified until onShared.
    items = (section.getItems() == null ? new ArrayList() : new ArrayList(section.getItems()));
    index = (refresh ? items.size() : 0);
    fullRefresh = (! refresh);
    seenIds = new HashSet();
    if (! refresh) {
      // remember the ids already present so incoming items can be matched
      for (Iterator niter = items.iterator(); niter.hasNext(); ) {
        Story item = (Story)niter.next();
        seenIds.add(item.id);
      }
    }
    appendOnly = refresh || seenIds.size() == 0;
  }


  @Override
  public void onUpdated(Story story, boolean isChanged) {

    // merge the incoming item into the list at the current position.
    int advancementIndex = index++;
    if (isChanged) {
      ++changeCount;
    } else {
      ++removeCount;
    }
    // A known id at the same slot counts as a match and keeps the list length.
    if (seenIds.contains(story.id) && advancementIndex < items.size()) {
      if (((Story)items.get(advancementIndex)).id.equals(story.id)) {
        if (! isChanged) {
          items.set(advancementIndex, story);
        }
        // hit, this entry matches the one we already had
        ++matchCount;
        return;   // important.
      }
      // A known id at the wrong slot drops the rest of the old list and reopens fetching.
      if (advancementIndex < items.size()) {
        // chop off the remainder of the old list
        items.subList(advancementIndex, items.size()).clear();
        // enable fetching more items
        section.eof = false;
      }
    }

    items.add(advancementIndex, story);
    this.changed = true;
  }


  @Override
  public void onShared(Story story) {

    if (story.action != null && story.action.equals("relogin")) {
      relogin = true;
      if (items != null) {
        items.clear();
      }
      section.clearItems();
      section.notifyObservers(SectionEvent.RELOGIN, story.actionData);
    } else {
      // Example: 10 old items and 3 new ones with no match leaves index at 3. The 10 old items
      // that now sit after the new ones are removed.
      if (seenIds != null && seenIds.size() > 0 && matchCount == 0) {
        // none of the previously seen items came back
        if (! refresh) {
          items.subList(index, items.size()).clear();
          section.eof = false;
          refreshWasShort = true;
        }
      }
      seenIds = null;
      // The merged list becomes the section's items only here, at the end of the update.
      section.items = items;

      if (fullRefresh) {
        Runnable clearSession = null;
        if (section.isCoverStories() && ! firstLaunch) {
          clearSession = new ClearSessionTask(this);
        }
        section.updateTocItem(clearSession);
      }
      if (story.neverLoadMore) {
        // no more items after this update.
        section.eof = true;
      }
    }
    section.notifyObservers(SectionEvent.END_UPDATE, buildResult());
  }


  /** release resources used in update, and assemble return value json. */
  
  private JsonObject buildResult() {
    // Releases the working state. Called from both onShared and onException, so a failed update
    // still sends END_UPDATE.
    seenIds = null;
    items = null;
    JsonObject result = new JsonObject();
    result.put("changes", this.changed || this.removeCount > 0);
    result.put("refresh", ! this.refresh);
    result.put("EOF", section.isEof());
    if (refreshWasShort) {
      result.put("refreshWasShort", true);
    }
    result.setOrRemove("relogin", this.relogin);
    return result;
  }


  @Override
  public void onException(Exception ex) {
    Section.LOG.warn("exception in section %s: %E", section.getDbId(), ex);
    section.notifyObservers(SectionEvent.EXCEPTION, ex);
    section.notifyObservers(SectionEvent.END_UPDATE, buildResult());
  }

  
}
