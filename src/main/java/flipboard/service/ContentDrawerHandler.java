/*
 * Builds and keeps the content drawer's top-level entries in a synchronized list: a favorites
 * entry at index 0, made from the user's visible sections, and a services entry at index 1, made
 * by parseServices. insertFavoritesSection must run first, because it creates index 0 and asks the
 * app's cache for contentGuide.json and services.json while either flag is unset. The static
 * helpers take the handler as an argument and work on that same shared list under its monitor.
 * Listeners get TOPLEVEL_INVALIDATED with the list only after both contentGuideLoaded and
 * servicesLoaded are set. Until then, refresh starts a SectionsLoaderThread instead.
 */
package flipboard.service;

import android.content.Context;

import flipboard.analytics.DownloadRequest;
import flipboard.app.StringIds;
import flipboard.config.FeaturedItem;
import flipboard.config.FeedGroup;
import flipboard.config.GuideSectionItem;
import flipboard.config.Holder;
import flipboard.config.Item;
import flipboard.config.PostList;
import flipboard.config.Post;
import flipboard.config.TextItem;
import flipboard.json.FlipboardUri;
import flipboard.util.DrawerEventCallback;
import flipboard.util.Logger2;
import flipboard.util.SourcedObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContentDrawerHandler {

    public static final Logger2 log = Logger2.getLogger("contentdrawerhandler");
    /**
     * Used as the icon of the favorites entry.
     */
    private static final FlipboardUri featuredGuideId = FlipboardUri.of("content_guide_featured");
    static final FlipboardUri favoritesGuideId = FlipboardUri.of("content_guide_favorites");
    /**
     * Used as the icon of the services entry.
     */
    static final FlipboardUri socialGuideId = FlipboardUri.of("content_guide_social");
    /**
     * The id given to every newly built favorites entry.
     */
    public static final FlipboardUri favoritesKey = FlipboardUri.of("_favorites_");

    /**
     * Observers that receive TOPLEVEL_INVALIDATED events, with this handler as the source.
     */
    final SourcedObservable listeners;
    Context context;
    /**
     * A synchronized list, and also the monitor that parseServices and resolveSectionServices lock
     * and that parseServices notifies on. Index 0 holds favorites and index 1 holds services.
     */
    List sections;
    FeaturedItem favoritesSection;
    boolean contentGuideLoaded;
    boolean servicesLoaded;

    /**
     * While this is true, refresh notifies listeners but posts no further SectionsResetTask.
     */
    boolean refreshPending;
    PostList servicesSection;

    /**
     * Builds the services list in this order: Flipboard header and entry, connected accounts under
     * one header, then every other service under a "more services" header. Connected services are
     * copied, so the shared Post keeps its fields.
     */
    static void parseServices(ContentDrawerHandler handler, List services) {
        int i = 0;
        if (services == null) {
            Logger2.mainLogger.error("[ContentDrawerHandler] trying to parse null services");
        }
        // A working copy of the services, so removing the ones placed above leaves the caller's
        // list intact. Whatever is left at the end goes under the "more services" header.
        List remaining = new ArrayList(services);
        List items = new ArrayList();
        Object[] objArr = new Object[]{services.size()};
        User user = MainApp.instance.getUser();
        boolean flipboardAdded = false;
        boolean accountsHeaderAdded = false;
        for (Post service : (List<Post>) services) {
            Account account = user.getAccount(service.id.toString());
            Object[] serviceArgs = new Object[]{service.id, account != null};
            // A service with a connected account is shown as a copy whose icon, title and subtitle
            // come from the account's profile URL, name and screen name.
            if (account != null) {
                Post copy = service.copy();
                copy.icon = FlipboardUri.of(account.profileUrl);
                copy.title = FlipboardUri.of(account.name);
                copy.subtitle = FlipboardUri.of(account.screenName);
                // the Flipboard account is always listed first, under its own header
                if (!flipboardAdded && account.service.equals("flipboard")) {
                    // Inserting at 0 and 1 puts Flipboard ahead of anything added so far. For
                    // example, [accounts header, A, B] becomes [Flipboard header, Flipboard copy,
                    // accounts header, A, B].
                    items.add(0, new TextItem(FlipboardUri.of(handler.context.getString(StringIds.flipboardTitle)), null));
                    items.add(1, copy);
                    remaining.remove(service);
                    flipboardAdded = true;
                    continue;
                }
                // The accounts header is added once, just before the first non-Flipboard connected
                // account.
                if (!accountsHeaderAdded) {
                    items.add(new TextItem(FlipboardUri.of(handler.context.getString(StringIds.accountsHeader)), null));
                    accountsHeaderAdded = true;
                }
                items.add(copy);
                remaining.remove(service);
                continue;
            }
            // A Flipboard service without an account is edited in place rather than copied. It
            // gets the Flipboard description and title, then goes to the front in the same way as
            // the account case.
            if (!flipboardAdded && service.id.equals("flipboard")) {
                remaining.remove(service);
                items.add(0, new TextItem(FlipboardUri.of(handler.context.getString(StringIds.flipboardTitle)), null));
                service.subtitle = FlipboardUri.of(handler.context.getString(StringIds.flipboardDescription));
                service.displayName = FlipboardUri.of(handler.context.getString(StringIds.flipboardTitle));
                items.add(1, service);
                flipboardAdded = true;
            }
        }
        if (remaining.size() > 0) {
            items.add(new TextItem(FlipboardUri.of(handler.context.getString(StringIds.moreServicesHeader)), null));
            items.addAll(remaining);
        }
        handler.servicesSection.children = items;
        handler.servicesSection.title = FlipboardUri.of(handler.context.getString(StringIds.servicesTitle));
        handler.servicesSection.icon = socialGuideId;
        // Any existing entry with the same title is removed first, so parsing again replaces the
        // services entry instead of duplicating it.
        synchronized (handler.sections) {
            for (; i < handler.sections.size(); i++) {
                if (((Item) handler.sections.get(i)).title.equals(handler.servicesSection.title)) {
                    handler.sections.remove(i);
                    break;
                }
            }
            // Adding at index 1 needs at least one entry already in the list, normally favorites.
            // On an empty list it throws IndexOutOfBoundsException. The notify then wakes one
            // thread waiting on this list's monitor.
            handler.sections.add(1, handler.servicesSection);
            handler.servicesLoaded = true;
            handler.sections.notify();
        }
    }

    /**
     * A package-level hook that forwards to the private resolveSectionServices.
     */
    static void resolveServicesFor(ContentDrawerHandler handler, List list) {
        handler.resolveSectionServices(list);
    }

    /**
     * A package-level hook that forwards to the private mergeSectionPairs, which returns the same
     * list it was given.
     */
    static List mergeSectionPairsFor(ContentDrawerHandler handler, List list) {
        return handler.mergeSectionPairs(list);
    }

    public ContentDrawerHandler(Context context) {
        this.context = context;
        this.listeners = new SourcedObservable(this);
        this.sections = Collections.synchronizedList(new ArrayList());
        this.favoritesSection = new FeaturedItem();
        // Registers with the app so sync events reach this handler through SyncEventHandler.
        MainApp.instance.addEventListener(new SyncEventHandler(this));
    }

    /**
     * @return the top-level drawer entries.
     */
    public final List getItems() {
        return this.sections;
    }

    public final void addListener(DrawerEventCallback dc) {
        this.listeners.addObserver(dc);
    }

    public final void removeListener(DrawerEventCallback dc) {
        this.listeners.removeObserver(dc);
    }

    /**
     * A new listener gets an immediate event: the full list when both parts are loaded. Otherwise
     * it gets null, and a refresh is started to load the missing parts.
     */
    public final void addAndNotifyListener(DrawerEventCallback dc) {
        addListener(dc);
        if (this.contentGuideLoaded && this.servicesLoaded) {
            dc.onEvent(this, ContentDrawerEvent.TOPLEVEL_INVALIDATED, this.sections);
        } else {
            dc.onEvent(this, ContentDrawerEvent.TOPLEVEL_INVALIDATED, null);
            refresh();
        }
    }

    /**
     * When both parts are loaded, listeners are told to redraw, and a SectionsResetTask is posted
     * unless one is flagged pending. Otherwise a loader thread starts, and the loaded flags stay
     * unset until data arrives.
     */
    public final void refresh() {
        if (this.contentGuideLoaded && this.servicesLoaded) {
            this.listeners.notifyObservers(ContentDrawerEvent.TOPLEVEL_INVALIDATED, this.sections);
            if (!this.refreshPending) {
                MainApp.instance.postRunnable(new SectionsResetTask(this));
                return;
            }
            return;
        }
        new SectionsLoaderThread(this).start();
    }

    public final void insertFavoritesSection() {
        // A non-null entry at index 0 is taken to be the old favorites entry and is dropped, so
        // this method can be called repeatedly.
        if (this.sections.size() > 0 && this.sections.get(0) != null) {
            this.sections.remove(0);
        }
        this.favoritesSection = new FeaturedItem();
        FeaturedItem featuredItem = this.favoritesSection;
        FlipboardUri flipboardUri = favoritesKey;
        featuredItem.id = flipboardUri;
        this.favoritesSection.title = FlipboardUri.of(this.context.getString(StringIds.favoritesTitle));
        this.favoritesSection.icon = featuredGuideId;
        // The children are rebuilt from the user's current visible sections each time.
        this.favoritesSection.children = buildGuideSections();
        this.sections.add(0, this.favoritesSection);
        // Each cached file is requested only while its part is not yet loaded.
        if (!this.contentGuideLoaded) {
            MainApp.instance.getCacheEntry("contentGuide.json", new SectionsJsonCallback(this));
        }
        if (!this.servicesLoaded) {
            MainApp.instance.getCacheEntry("services.json", new ServicesJsonCallback(this));
        }
    }

    // Two neighbouring feed items whose groups both have layout 2 are merged into one Holder.
    private List mergeSectionPairs(List list) {
        // Each layout-2 group is wrapped in a Holder that copies its url, title, description,
        // layout and owner. If the next item is also a type-4 item with a layout-2 group, that
        // group becomes the holder's second, with its owner set to that item, and the next item is
        // skipped by the extra i++. For example, [A, B, C], all layout 2, gives A holding A and B,
        // C holding only C, and B removed.
        Holder holder;
        List arrayList = new ArrayList();
        int i = 0;
        while (i < list.size()) {
            Item item = (Item) list.get(i);
            Item item2 = i + 1 < list.size() ? (Item) list.get(i + 1) : null;
            if (item != null && item.getType() == 4) {
                GuideSectionItem feedItem2 = (GuideSectionItem) item;
                if (feedItem2.group != null && feedItem2.group.layout == 2) {
                    holder = new Holder();
                    FeedGroup feedGroup = feedItem2.group;
                    holder.url = feedGroup.url;
                    holder.title = feedGroup.title;
                    holder.description = feedGroup.description;
                    holder.layout = feedGroup.layout;
                    holder.owner = feedGroup.owner;
                    if (item2 != null && item2.getType() == 4) {
                        GuideSectionItem nextFeedItem = (GuideSectionItem) item2;
                        if (nextFeedItem.group != null && nextFeedItem.group.layout == 2) {
                            holder.second = nextFeedItem.group;
                            FeedGroup feedGroup2 = holder.second;
                            feedGroup2.owner = nextFeedItem;
                            arrayList.add(item2);
                            i++;
                        }
                    }
                    feedItem2.group = holder;
                }
            }
            // Type-3 items with children are merged recursively, and the result replaces their
            // children.
            if (item.getType() == 3 && item.getChildren() != null) {
                item.children = mergeSectionPairs(item.getChildren());
            }
            i++;
        }
        // Absorbed items are removed only after the scan, so indices stay stable during the loop.
        // The input list itself is changed and returned.
        list.removeAll(arrayList);
        return list;
    }

    /**
     * One GuideSectionItem per visible section, in the user's order.
     */
    static List buildGuideSections() {
        List arrayList = new ArrayList();
        for (Section section : (List<Section>) MainApp.instance.getUser().getVisibleSections()) {
            GuideSectionItem feedItem2 = new GuideSectionItem();
            Object[] objArr = new Object[1];
            objArr[0] = section.getTitle();
            feedItem2.remoteId = FlipboardUri.of(section.getRemoteId());
            feedItem2.title = FlipboardUri.of(section.getTitle());
            feedItem2.sectionImage = FlipboardUri.of(section.getImage());
            arrayList.add(feedItem2);
        }
        return arrayList;
    }

    public final Item getFavoritesSection() {
        return this.favoritesSection;
    }

    /**
     * Re-reads the favorites title string and tells listeners to redraw with the current list.
     */
    public final void refreshFavoritesTitle() {
        this.favoritesSection.title = FlipboardUri.of(this.context.getString(StringIds.favoritesTitle));
        this.listeners.notifyObservers(ContentDrawerEvent.TOPLEVEL_INVALIDATED, this.sections);
    }

    /**
     * Opens a cache entry for each type-4 group that has a url, and also for the pair's second
     * group. The download requests are attached to those groups. The recursion into children takes
     * the same monitor again, which Java's reentrant locks allow.
     */
    private void resolveSectionServices(List list) {
        synchronized (this.sections) {
            for (Item item : (List<Item>) list) {
                if (item.getType() == 4 && ((GuideSectionItem) item).group != null && ((GuideSectionItem) item).group.url != null) {
                    ((GuideSectionItem) item).group.download = MainApp.instance.getCacheStore().openEntry(((GuideSectionItem) item).group.url.toString());
                    if (((GuideSectionItem) item).group.isPair() && ((Holder) ((GuideSectionItem) item).group).second != null) {
                        DownloadRequest request = MainApp.instance.getCacheStore().openEntry(((Holder) ((GuideSectionItem) item).group).second.url.toString());
                        ((Holder) ((GuideSectionItem) item).group).second.download = request;
                    }
                }
                if (item.getChildren() != null) {
                    resolveSectionServices(item.getChildren());
                }
            }
        }
    }
}
