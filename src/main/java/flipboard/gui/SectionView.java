/*
 * Turns a section's stories into flippable pages of item views and keeps those pages in step with
 * the section as it updates and as the user flips. buildItemList puts the session story first,
 * then the section's stories. createPages walks that list in batches, placing each new item view
 * on a recent page or a new one. It then hands the created pages to LoadItemsRunnable on the main
 * thread. The pages list, the loadedItems id set and the updating flag are shared between that
 * page building and main-thread callbacks. Section events, flips and pause or resume drive
 * updates, prefetching and loading more, and the nested Header binds each page's title bar and
 * close button.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.analytics.BitmapCache;
import flipboard.analytics.NetworkManager;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.gui.flipper.FlipContainer;
import flipboard.gui.flipper.FlipDirection;
import flipboard.gui.item.AlbumItemView;
import flipboard.gui.item.ImageItemView;
import flipboard.gui.item.ItemView;
import flipboard.gui.item.ItemViewFullBleed;
import flipboard.gui.item.PostItemView;
import flipboard.gui.item.VideoItemView;
import flipboard.json.FlipboardUri;
import flipboard.json.JsonObject;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.service.User;
import flipboard.settings.Googlereader;
import flipboard.util.AndroidUtil;
import flipboard.util.DrawerEventCallback;
import flipboard.util.Logger2;
import flipboard.util.LongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The view for flipping through the contents of section.
 */
public final class SectionView extends FlipContainer implements DrawerEventCallback {
    public static final Logger2 LOG = Logger2.getLogger("section");

    /**
     * Taken from MainApp.instance, and used for thread posting, sessions and fetching throughout.
     */
    final MainApp flipboardManager;
    final User sectionStore;
    final Context context;

    /**
     * Synchronized because createPages adds to it off the UI thread while main-thread code reads
     * it.
     */
    final List pages;

    public final Section section;

    /**
     * Stories in display order from buildItemList; replaced when an END_UPDATE event arrives while
     * the section is loading.
     */
    private List items;

    /**
     * Ids of stories createPages has already considered, including filtered ones, so later batches
     * skip them; an id is removed again only when its view found no page.
     */
    final Set loadedItems;

    /**
     * Set by compareAndSet at the start of createPages so an overlapping call returns at once; the
     * catch block there resets it.
     */
    final AtomicBoolean updating;

    private boolean showOnlyUnread;
    boolean skipRead;
    boolean markReadOnFlip;
    /**
     * Copied from the refreshWasShort field of the END_UPDATE payload.
     */
    boolean refreshWasShort;

    /**
     * True once the user's section store holds this section; close() sets it, and
     * Header.updateActionButton hides the button when it is set.
     */
    boolean closed;
    /**
     * Item count a refresh is expected to bring; only then is the current page bound again.
     */
    int expectedCount;
    /**
     * Flips made in this view, and the deepest page reached.
     */
    public int flipCount;
    public int maxSectionDepth;

    /**
     * Owns the no-content and page display states toggled by the constructor, onEvent and
     * updateContentState.
     */
    SectionContainerView pager;
    /**
     * Set by hapticFeedback while the refresh dialog is up; clearDialog resets it.
     */
    BaseDialog dialog;

    /**
     * Builds the item list before deciding whether to request an update or build pages at once.
     */
    public SectionView(Context context, Section section, int position) {
        super(context);

        this.flipboardManager = MainApp.instance;
        this.sectionStore = flipboardManager.getUser();
        this.context = context;
        this.pages = Collections.synchronizedList(new ArrayList(10));
        this.section = section;
        updating = new AtomicBoolean();
        items = buildItemList();
        loadedItems = Collections.synchronizedSet(new HashSet());

        boolean unreadOnly = section.getFlags().unreadOnly;
        // Unread-only display needs both the section flag and the global setting. Skipping read
        // stories needs either a google reader section or the section's unread-only flag.
        showOnlyUnread = unreadOnly && Googlereader.show_only_unread;
        skipRead = section.isGoogleReader() || unreadOnly;
        markReadOnFlip = section.isGoogleReader() || Googlereader.mark_read_after_flip;
        // The user store's section list decides the initial closed state.
        closed = sectionStore.sections.contains(section);

        this.pager = new SectionContainerView(this);
        // With no stories yet, the section is updated; its END_UPDATE builds the pages, so this view
        // observes the section from here on.
        if (items.size() == 0) {
            section.addObserver(this);
            section.update(false);
        }
        // When the section is not loading, pages are built up to position + 5; for position 2 that
        // asks for up to 7 pages so the requested page exists. Only if it does are its images
        // passed to ImageRecycleCallback.
        if (!section.isLoading()) {
            createPages(Integer.valueOf(position + 5), false, new InitialLoadCallback(this));
            if (pages.size() > position) {
                AndroidUtil.forEachChildOfType((SectionPageView) pages.get(position), DownloadImageView.class, new ImageRecycleCallback(this));
            }
        } else if (!section.hasItems()) {
            pager.showNoContent();
        } else {
            pager.hideNoContent();
        }
    }

    /**
     * Adds the stories of every item view on the current page, skipping the header, in reverse
     * child order; it does nothing when the current index is past the built pages.
     */
    public final void collectVisibleItems(List list) {
        if (getCurrentPage() < pages.size()) {
            SectionPageView view = ((SectionPageView) pages.get(getCurrentPage()));
            for (int n = view.getChildCount() - 1; n >= 0; n--) {
                View v = view.getChildAt(n);
                if (v != view.header) {
                    list.add(((ItemView)v).item);
                }
            }
        }
    }

    /**
     * Returns true when a built page holds the story (a scroll is scheduled) or when a page build
     * aimed at it starts. It returns false when the id was already considered yet sits on no live
     * page, or when items is null.
     */
    public final boolean navigateToItem(String itemUri) {
        FlipboardUri uri = FlipboardUri.parse(itemUri);

        if (!scrollToExisting(uri)) {
            if (loadedItems.contains(uri) || items == null) {
                return false;
            }
            if (items != null) {
                createPages(uri, false, new ResultCallback(this, uri));
                return true;
            }
        }
        return true;
    }


    /**
     * Scroll to the page containing the story
     *
     * @return true if a page holds the story, false otherwise
     */
    final boolean scrollToExisting(FlipboardUri uri) {
        if (pages != null) {
            for (int i = pages.size() - 1; i >= 0; i--) {
                SectionPageView pageView = (SectionPageView) pages.get(i);
                if (pageView.nukeLater) {
                    continue;
                }
                boolean found = false;
                for (int n = pageView.getChildCount() - 1; n >= 0; n--) {
                    View view = pageView.getChildAt(n);
                    if (view == pageView.header) {
                        continue;
                    }
                    if (((ItemView) view).item.id.equals(uri)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    final int page = i;
                    final SectionPageView pageViewFinal = pageView;
                    this.flipboardManager.runOnMainThreadDelayed(400L, new TransitionRunnable(this, page, pageViewFinal));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The toast shows on every call; header buttons on all pages, the pager header and the user
     * store change only on the first call.
     */
    final void close() {
        ToastUtil.showToast((FlipboardActivity) getContext(), getResources().getString(StringIds.close_section_message));
        if (!closed) {
            closed = true;
            for (int n = pages.size() - 1; n >= 0; n--) {
                SectionPageView page = (SectionPageView) pages.get(n);
                page.header.updateActionButton();
            }
            pager.refreshHeader();
            sectionStore.addSection(section, true);
        }
    }

    /**
     * Titles are cut to 128 characters, and the session story is flagged with "*".
     */
    public final void logPages() {
        // The debug values are gathered but not written anywhere.
        Object[] summary = {section.getRemoteId(), items.size()};
        Story session = (Story) flipboardManager.getSessionFor(section);
        int pos = 0;
        for (Story story : (List<Story>) buildItemList()) {
            String title = String.valueOf(story.customTitle != null ? story.customTitle : story.title);
            if (title != null) {
                title = title.substring(0, Math.min(title.length(), 128));
            }
            Object[] line = {pos, story == session ? "*" : "", story.type, title, SourceLabels.format(this.getContext(), story.getRoot().service), story.id};
            pos++;
        }

    }

    /**
     * Records the last flippable index, the current page and, per page, its child count less the
     * header; titles are cut to 32 characters.
     */
    public final void logPageState() {
        // The debug values are gathered but not written anywhere.
        View curr = (View) flippables.get(currentPage);
        Object[] summary = {flippables.size() - 1, currentPage};
        for (int i = 0, size = flippables.size(); i < size; i++) {
            View view = (View) flippables.get(i);
            if (view instanceof SectionPageView) {
                Object[] pageInfo = {view == curr ? "*" : "", i,
                        view.getVisibility() == View.VISIBLE ? "visible" : "", ((ViewGroup) view).getChildCount() - 1};
                SectionPageView pageView = (SectionPageView) view;
                for (int n = 0; n < pageView.getChildCount(); n++) {
                    View child = pageView.getChildAt(n);
                    if (child instanceof ItemView) {
                        Story item = ((ItemView) child).getItem();
                        String title = String.valueOf(item.customTitle != null ? item.customTitle : item.title);
                        if (title != null) {
                            title = title.substring(0, Math.min(title.length(), 32));
                        }
                        Object[] itemInfo = {item.type, title, item.isRead()};
                    }
                }
            } else {
                Object[] viewInfo = {view == curr ? "*" : "", view.getClass().getName(), i, view.getVisibility() == View.VISIBLE ? "visible" : ""};
            }
        }
    }

    /**
     * Only END_UPDATE and IN_PROGRESS are handled; any other event is ignored.
     */
    @Override
    public final void onEvent(Object object, Object state, Object value) {
        Section section = (Section) object;
        SectionEvent sectionEvent = (SectionEvent) state;

        switch (sectionEvent) {
        case END_UPDATE:
            // The payload's refresh flag becomes insert, so a refresh fills pages at the front
            // until it meets an already loaded story. Otherwise five pages are appended.
            if (section.isLoading()) {
                JsonObject update = (JsonObject) value;
                boolean refresh = update.getBoolean("refresh");
                refreshWasShort = update.getBoolean("refreshWasShort");
                items = buildItemList();
                createPages(Integer.valueOf(0), refresh, new CountCallback(this));
            } else if (pages.size() == 0) {
                pager.hideNoContent();
            }

            break;
        case IN_PROGRESS:
            // Progress values are applied on the main thread because events may arrive on another
            // thread.
            flipboardManager.runOnMainThread(new UpdateStateRunnable(this, value));

            break;
        }
    }

    /**
     * Observation follows window attachment, so a detached view gets no section events.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        section.addObserver(this);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        section.removeObserver(this);
    }

    /**
     * Session story first, then the section's stories without the one sharing the session id. For
     * a session S and stories A, S, B, the result is S, A, B.
     */
    private List buildItemList() {
        ArrayList items = new ArrayList();
        Story session = (Story) flipboardManager.getSessionFor(section);
        FlipboardUri sessionUri = null;
        if (session != null) {
            items.add(session);
            sessionUri = session.id;
        }
        for (Story item : (List<Story>) section.loadItems()) {
            if ((sessionUri == null) || !item.id.equals(sessionUri)) {
                items.add(item);
            }
        }
        return items;
    }


    /**
     * Creates pages for items not loaded yet, either inserted at the front or appended at the back of our list.
     * <p/>
     * Not normally run on the UI thread.
     */
    private void createPages(final Object position, boolean insert, final LongClickListener doneCallback) {
        if (!updating.compareAndSet(false, true)) {
            return;
        }

        FlipboardUri newItemUri = null;
        if (position instanceof FlipboardUri) {
            newItemUri = (FlipboardUri) position;
        }

        int numberOfPages = 5;
        if (position instanceof Integer) {
            numberOfPages = (Integer) position;
        }

        final long stumbleStart = System.currentTimeMillis();
        final List createdPages = new ArrayList();
        // A snapshot of the list, so a replacement of items during the walk does not affect this
        // batch.
        final List currentItems = this.items;
        final boolean wasEmpty = pages.size() == 0;
        final int currentPage = this.currentPage;
        final AtomicInteger touchCount = new AtomicInteger();
        if (flipboardManager.isMainThread() && !wasEmpty) {
            Logger2.mainLogger.warn("createSomePages normally is not run on the UIthread");
        }

        if (insert) {
            // insert always fills to the beginning
            numberOfPages = Integer.MAX_VALUE;
        } else if (newItemUri != null) {
            numberOfPages = 100;
        } else if (numberOfPages <= 0) {
            numberOfPages = 5;
        }

        // When adding pages insert it at the end, when adding at beginning insert it at the beginning
        int insertionPoint = (insert ? 0 : pages.size());
        int placementSafeZone = insertionPoint;
        AtomicBoolean done = new AtomicBoolean(false);
        int misses = 0;
        try {
            for (int n = 0, nSize = currentItems.size(); n < nSize; n++) {
                Story front = (Story) currentItems.get(n);

                if (newItemUri != null && front.id.equals(newItemUri)) {
                    // Make sure we have included the story in this batch
                    numberOfPages = Math.max(4, createdPages.size() + 1);
                }

                if (loadedItems.contains(front.id)) {
                    if (insert) {
                        done.set(true);
                        break;
                    } else {
                        continue;
                    }
                }
                // Marked before filtering, so filtered, read or unplaceable stories are not
                // retried by later batches.
                loadedItems.add(front.id);

                if (section.isFiltered(front)) {
                    continue;
                }

                if (showOnlyUnread && front.isRead) {
                    continue;
                }
                // Status stories without a link author URL are skipped.
                if (front.type.equals("status") && front.getLinkAuthorUrl() == null) {
                    continue;
                }

                ItemView view = null;
                final String type = front.type.toString();

                String resolvedType = type;
                Story story = null;
                if (type.equals("status")) {
                    story = front;
                } else if (type.equals("post") || type.equals("image") || type.equals("video")) {
                    // Captions for post, image, video and the first album item are prepared at 500
                    // pixels times the display scale.
                    front.getCaption((int) (FlipboardApplication.instance.getScale() * 500));
                    story = front;
                } else if (type.equals("album")) {
                    List<Story> albumItems = front.albumItems;
                    if (albumItems != null && albumItems.size() > 0) {
                        Story firstAlbumItem = albumItems.get(0);
                        firstAlbumItem.getCaption((int) (FlipboardApplication.instance.getScale() * 500));
                    }
                    story = front;
                } else {
                    // Any other type is shown through its first child story as a full-bleed status
                    // view; without children it is skipped.
                    if (front.items == null || front.items.size() <= 0) {
                        continue;
                    }
                    story = (Story) front.items.get(0);
                    resolvedType = "status";
                }

                if ("post".equals(resolvedType)) {
                    view = new PostItemView(context, story);
                } else if ("album".equals(resolvedType)) {
                    view = new AlbumItemView(context, story);
                } else if ("image".equals(resolvedType)) {
                    view = new ImageItemView(context, story);
                } else if ("video".equals(resolvedType)) {
                    view = new VideoItemView(context, story);
                } else {
                    view = new ItemViewFullBleed(context, story);
                }
                view.setState(section);

                if (view != null) {
                    // Find a page to hold the new item
                    SectionPageView flippable = null;
                    if (!view.isSwipeEnabled()) {
                        // Look at the last three pages for one that can take the item
                        for (int i = Math.max(0, insertionPoint - 3); i < insertionPoint; i++) {
                            SectionPageView candidate = (SectionPageView) pages.get(i);
                            if (candidate.canAccept(view)) {
                                flippable = candidate;
                                break;
                            }
                        }
                    }

                    if (flippable == null) {
                        if (createdPages.size() < numberOfPages) {
                            flippable = new SectionPageView(this);
                            // Create the new page if needed
                            createdPages.add(flippable);
                            pages.add(insertionPoint, flippable);
                            insertionPoint++;
                        } else {
                            // Unmarked so a later batch can place it.
                            loadedItems.remove(front.id);
                            if (++misses < 3) {
                                // Give up after three items that did not fit
                                continue;
                            } else {
                                break;
                            }
                        }
                    }

                    // Incremented once for each item placed on the page.
                    flippable.pageType += 1;
                    // A page already attached to the flipper gets its item on the main thread; an
                    // unattached page is filled here directly.
                    if (flippable.getParent() != null && flippable.getParent().getParent() != null) {
                        flippable.sectionView.flipboardManager.runOnMainThread(new AddItemRunnable(flippable, view));
                    } else {
                        flippable.addItem(view);
                    }

                    touchCount.incrementAndGet();
                }
            }
        } catch (Throwable throwable) {
            // After a failure no pages are handed over and the callback is not run.
            Logger2.mainLogger.warn("Unexpected exception creating pages: %-E", throwable);
            updating.set(false);

            return;
        }

        flipboardManager.runOnMainThread(new LoadItemsRunnable(this, createdPages, doneCallback, placementSafeZone, done, wasEmpty, currentPage));
    }

    /**
     * With 20 flippables, page 12 and beyond count as near the end. With 30 items and 26 loaded, 4
     * unseen is under 6, so more are fetched before five more pages are built.
     */
    final void loadMoreIfNearEnd() {
        final boolean createPages = currentPage >= flippables.size() - 8; // Create more pages when we are close to the end
        final boolean fetchItems = (items.size() - loadedItems.size()) < 6; // Fetch more items if we are running out of unseen items

        if (createPages) {
            if (fetchItems) {
                section.loadMore();
            }
            createPages(Integer.valueOf(0), false, null);
        }
    }

    /**
     * The first loop walks up to maxPages pages from `from` in the given direction and stops at
     * the first page whose collectMarked grew the list. The second loop starts at that same page
     * and runs for up to maxItems pages. If the first loop adds nothing, the list is returned as
     * it came, and it may be null.
     */
    private List collectItems(int maxPages, int maxItems, int from, int direction, List c) {
        int numberOfPages = pages.size();
        int count = (c == null) ? 0 : c.size();
        int currentCount = count;

        List collector = c;
        int pageIndex = from;
        for (int pageCount = maxPages - 1; pageCount >= 0 && pageIndex >= 0 && pageIndex < numberOfPages; pageIndex += direction, pageCount--) {
            if ((collector = ((SectionPageView) pages.get(pageIndex)).collectMarked(collector)) != null && collector.size() > currentCount) {
                break;
            }
        }

        // Once a page yielded items, continue from that page for up to maxItems pages
        if (collector != null && collector.size() > currentCount) {
            for (int pageCount = maxItems - 1; pageCount >= 0 && pageIndex >= 0 && pageIndex < numberOfPages; pageIndex += direction, pageCount--) {
                collector = ((SectionPageView) pages.get(pageIndex)).collectMarked(collector);
            }
        }
        return collector;
    }

    /**
     * Prefetch and the per-item ItemCallback run only when the current page index is within the
     * built pages.
     */
    @Override
    public final void resumeRendering() {
        super.resumeRendering();

        if (currentPage < pages.size()) {
            prefetchItems();
            ((SectionPageView) pages.get(currentPage)).forEachItem(new ItemCallback(this));
        }
    }

    /**
     * When showing only unread items, marks the visible items read on pause.
     */
    @Override
    public final void pauseRendering() {
        super.pauseRendering();

        if (showOnlyUnread) {
            section.markVisibleRead();
        }
    }

    /**
     * An item matches by identity or by its root story; only that view is rebound.
     */
    public final void invalidateItem(Story item) {
        // Only the current page is searched
        ItemView itemView = null;
        SectionPageView page = (SectionPageView) pages.get(currentPage);
        for (int n = page.getChildCount() - 1; n >= 0; n--) {
            View v = page.getChildAt(n);
            if (v == page.header) {
                continue;
            }
            ItemView view = (ItemView) v;
            if ((view.item == item) || (view.item.getRoot() == item)) {
                itemView = view;
                break;
            }
        }
        if (itemView != null) {
            itemView.bindContent();
        }
    }

    /**
     * Does nothing offline. It gathers marked item views from up to 3 pages back from the current
     * page and from the next page forward. It then fetches their root stories and related stories,
     * with the map keyed by id removing duplicates.
     */
    private void prefetchItems() {
        if (!NetworkManager.instance.isOnlineAndActive()) {
            return;
        }
        List list = collectItems(3, 8, currentPage, -1, null);
        list = collectItems(3, 8, currentPage + 1, 1, list);
        if (list != null) {
            Map fetch = new HashMap(3);
            for (ItemView itemView : (List<ItemView>) list) {
                Story marked = itemView.getItem().getRoot();
                fetch.put(marked.id, marked);
                // Fetch all related stories
                if (marked.relatedItems != null) {
                    for (Story item : (List<Story>) marked.relatedItems) {
                        fetch.put(item.id, item);
                    }
                }
            }

            if (fetch.size() > 0) {
                final long before = System.currentTimeMillis();
                flipboardManager.fetchNewItems(new ArrayList(fetch.keySet()), new FetchCallback(this, fetch, before, list));
            }
        }
    }

    /**
     * Runs only when read stories are skipped. An index out of range, such as -1, skips the
     * per-item callback but still saves pending items.
     */
    private void notifyPageChanged(int arg) {
        if (skipRead) {
            FeedActivity activity = (FeedActivity) getContext();
            if (arg >= 0 && pages != null && arg < pages.size()) {
                ((SectionPageView) pages.get(arg)).forEachItem(new ItemSelectCallback(this, activity));
            }
            activity.savePendingItems(null);
        }
    }

    /**
     * For example, finishing a flip onto page 9 after reaching page 6 raises maxSectionDepth to 9.
     */
    @Override
    protected final void onFlipFinished() {
        flipCount++;
        maxSectionDepth = Math.max(maxSectionDepth, currentPage);
        prefetchItems();
    }

    @Override
    protected final boolean canFlip() {
        return false;
    }

    /**
     * Forward flips post FlipNextRunnable. Other flips pass the page at current + 1 and the
     * current page to NukePagesRunnable, but only if that index exists.
     */
    @Override
    public final void onFlipStarted(FlipDirection direction) {
        super.onFlipStarted(direction);
        if (direction == FlipDirection.NEXT) {
            flipboardManager.postRunnable(new FlipNextRunnable(this));
        } else {
            int previousPageIndex = getCurrentPage() + 1;
            if (previousPageIndex < flippables.size()) {
                View previousPage = (View) flippables.get(previousPageIndex);
                View thisPage = (View) flippables.get(currentPage);
                flipboardManager.postRunnable(new NukePagesRunnable(this, previousPage, thisPage, previousPageIndex));
            }
        }
    }

    /**
     * Offline shows a warning only. Online shows the refresh dialog and updates the section, whose
     * END_UPDATE returns through onEvent.
     */
    @Override
    protected final void hapticFeedback() {
        if (!NetworkManager.instance.isConnected()) {
            ToastUtil.showWarning((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.offline_message));
        } else {
            dialog = new SectionDialog(this, (Activity) getContext(), StringIds.refresh_dialog_message);
            dialog.prepare();
            dialog.show();
            section.update(false);
        }
    }

    final int indexOfPage(View page) {
        return indexOfFlippable(page);
    }

    final void addPageAt(int index, View page) {
        addFlippableAt(index, page);
    }

    /**
     * The page takes the place of the flippable at index.
     */
    final void insertPage(int index, View page) {
        swapFlippable(index, page);
    }

    final void removePage(View page) {
        removeFlippable(page);
    }

    public final void scrollToPage(int index) {
        bindPage(index);
    }

    /**
     * The loading page goes after the last page while more pages are built.
     */
    final void addLoadingMore(SectionContainerView loadingView) {
        // Checked first so the loading page is never added twice.
        if (indexOfFlippable(loadingView) < 0) {
            addFlippable(loadingView);
        }
    }

    final void removeLoadingMore(SectionContainerView loadingView) {
        if (indexOfFlippable(loadingView) >= 0) {
            removeFlippable(loadingView);
        }
    }

    final void navigateToUri(FlipboardUri uri) {
        scrollToExisting(uri);
    }

    /**
     * Runs ItemCallback over the current page's items when that page exists.
     */
    final void refreshCurrentPage() {
        if (currentPage < pages.size()) {
            ((SectionPageView) pages.get(currentPage)).forEachItem(new ItemCallback(this));
        }
    }

    public final int getFlipCount() {
        return flipCount;
    }

    /**
     * The menu's refresh: the same as pulling past the first page.
     */
    public final void refresh() {
        hapticFeedback();
    }

    /**
     * The refresh is posted to the bitmap cache's runner rather than run here.
     */
    final void reloadPages() {
        BitmapCache.instance.postRunnable(new RefreshRunnable(this));
    }

    /**
     * The -1 index means only pending items are saved, then more pages are built if near the end.
     */
    public final void refreshAndSync() {
        notifyPageChanged(-1);
        loadMoreIfNearEnd();
    }

    /**
     * Shows the current page's header divider, then refreshes the view whose story id matches.
     */
    public final void revealItem(Story storyToReveal) {
        ItemView view = null;
        SectionPageView page = (SectionPageView) pages.get(getCurrentPage());
        FlipboardUri uri = storyToReveal.id;
        page.header.divider.setVisibility(View.VISIBLE);
        for (int n = page.getChildCount() - 1; n >= 0; n--) {
            View v = page.getChildAt(n);
            if (v == page.header) {
                continue;
            }
            ItemView candidate = (ItemView) v;
            if (candidate.item.id.equals(uri)) {
                view = candidate;
                break;
            }
        }
        if (view != null) {
            view.refreshContent();
        }
    }

    /**
     * Inserted or first-time loads may immediately need more pages. After an insert with
     * mark-on-flip, the page before the current one is reported, so page 3 reports page 2.
     */
    static void onPagesLoaded(SectionView view, boolean inserted, boolean wasEmpty) {
        if (inserted || wasEmpty) {
            view.loadMoreIfNearEnd();
        }
        if (inserted && view.markReadOnFlip) {
            int page = view.getCurrentPage();
            if (inserted) {
                page--;
            } else {
                page++;
            }
            view.notifyPageChanged(page);
        }
    }

    /**
     * Pages show only when some exist and the network is connected; otherwise the no-content view
     * is hidden.
     */
    static void updateContentState(SectionView view) {
        if (view.pages.size() != 0 && NetworkManager.instance.isConnected()) {
            view.pager.showPages();
        } else {
            view.pager.hideNoContent();
        }
    }

    /**
     * Always returns null after clearing the dialog field.
     */
    static BaseDialog clearDialog(SectionView view) {
        view.dialog = null;
        return null;
    }

    // Intentionally empty.
    static void logStub() {
    }

    /**
     * A page's title bar, inflated from layout. Its `section` field is the owning SectionView,
     * which the action button closes.
     */
    static class Header extends FrameLayout implements View.OnClickListener {
        View background;
        CustomTextView title;
        ImageButton menuButton;
        ImageButton actionButton;
        View divider;

        boolean darkTheme;
        SectionView section;

        public Header(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();

            title = (CustomTextView) findViewById(ViewIds.section_title);
            background = findViewById(ViewIds.header_background);
            divider = findViewById(ViewIds.header_divider);
            actionButton = (ImageButton) findViewById(ViewIds.action_button);
            menuButton = (ImageButton) findViewById(ViewIds.menu_button);
        }

        @Override
        public boolean isOpaque() {
            return false;
        }

        /**
         * Clicks during a touch drag are ignored.
         */
        @Override
        public void onClick(View v) {
            if (!MainApp.instance.isTouchDragging()) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (v == actionButton) {
                    section.close();
                    updateActionButton();
                }
            }
        }

        /**
         * The grid flag also picks the dark theme for the action and menu buttons. An empty page
         * hides the divider, and a non-empty grid page gets the dark divider.
         */
        final void bindSection(Section section, int titleColor, int shadowColor, boolean plain, boolean empty, boolean grid) {
            darkTheme = grid;
            title.setText(section.getDisplayTitle(getContext()));
            title.setTextColor(titleColor);
            title.setShadowLayer(0.01f, 0, 2, shadowColor);
            if (plain) {
                background.setBackgroundResource(DrawableIds.header_background_plain);
            }

            if (empty) {
                divider.setVisibility(View.GONE);
            } else if (grid && !empty) {
                divider.setBackgroundResource(ColorIds.divider_dark);
            }

            menuButton.setBackgroundResource(grid ? DrawableIds.menu_button_dark : DrawableIds.menu_button_light);

            updateActionButton();
        }

        /**
         * A button made invisible here is not made visible again by this method.
         */
        final void updateActionButton() {
            if (section.section.isEditable() && !section.closed) {
                actionButton.setBackgroundResource(darkTheme ? DrawableIds.action_button_dark : DrawableIds.action_button_light);
                actionButton.setOnClickListener(this);
            } else {
                actionButton.setVisibility(INVISIBLE);
            }
        }
    }


}
