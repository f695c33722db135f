/*
 * Handles the loaded sections list. onLoaded parses it and moves the featured section to the front
 * with an extra guide child. It then replaces the shared sections list after its first entries,
 * merges and publishes it, sets contentGuideLoaded and wakes SectionsLoaderThread, which waits on
 * that list. Parse failures also set the flag and wake the waiter before rethrowing.
 */
package flipboard.service;

import flipboard.app.StringIds;
import flipboard.json.FlipboardUri;
import flipboard.json.JsonReader;
import flipboard.config.FeaturedItem;
import flipboard.config.GuideSectionItem;
import flipboard.config.SectionList;
import flipboard.util.StringFormat;
import flipboard.util.Logger2;

import java.io.IOException;
import java.util.List;

final class SectionsJsonCallback implements CacheListener {
    final ContentDrawerHandler manager;

    SectionsJsonCallback(ContentDrawerHandler this$0) {
        this.manager = this$0;
    }

    @Override
    public final void onLoaded(String key, byte[] data) throws IOException {
        try {
            this.manager.contentGuideLoaded = false;
            SectionList sectionList = new JsonReader(data).readSectionList();
            List sections = sectionList.sections;
            MainApp.instance.setTabItems(sectionList.editions);
            for (int i = 0; i < sections.size(); i++) {
                FeaturedItem item = (FeaturedItem) sections.get(i);
                // The featured entry is taken out and reinserted at index 0, with its icon set and
                // a new guide child whose remoteId comes from a format string and the default
                // tab's locale. The items before it shift up by one, so the loop's next index i +
                // 1 is still the next unvisited item.
                if (item.id != null && item.id.equals("featured")) {
                    ((FeaturedItem) sections.remove(i)).icon = ContentDrawerHandler.favoritesGuideId;
                    GuideSectionItem child = new GuideSectionItem();
                    child.remoteId = FlipboardUri.parse(StringFormat.format(this.manager.context.getString(StringIds.featuredSourceFormat), MainApp.instance.defaultTab.locale));
                    child.title = FlipboardUri.parse(this.manager.context.getString(StringIds.featuredTarget));
                    item.getChildren().add(child);
                    sections.add(0, item);
                }
            }
            synchronized (this.manager.sections) {
                // The first two entries, or all of them if there are fewer, are kept, and
                // everything after them is replaced. Example: with five entries, indexes 4, 3 and
                // 2 are removed and the new list goes in at 2; with one entry, offset is 1.
                int offset = 2;
                if (this.manager.sections.size() < 2) {
                    offset = this.manager.sections.size();
                }
                if (this.manager.sections.size() > offset) {
                    for (int i = this.manager.sections.size() - 1; i >= offset; i--) {
                        this.manager.sections.remove(i);
                    }
                }
                this.manager.sections.addAll(offset, sections);
                this.manager.sections = ContentDrawerHandler.mergeSectionPairsFor(this.manager, this.manager.sections);
                this.manager.contentGuideLoaded = true;
                this.manager.sections.notify();
                this.manager.listeners.notifyObservers(ContentDrawerEvent.SECTIONS_INVALIDATED, this.manager.sections);
                ContentDrawerHandler.resolveServicesFor(this.manager, this.manager.sections);
                ContentDrawerHandler contentDrawerHandler = this.manager;
                contentDrawerHandler.refreshPending = true;
            }
        } catch (IOException e) {
            Logger2.mainLogger.error("failed to parse sections.json: %-E", e);
            this.manager.listeners.notifyObservers(ContentDrawerEvent.FAIL_PARSE_SECTIONS, e);
            // Setting the flag even on failure keeps SectionsLoaderThread from waiting on this
            // half forever.
            this.manager.contentGuideLoaded = true;
            synchronized (this.manager.sections) {
                this.manager.sections.notify();
                throw e;
            }
        }
    }

    @Override
    public final void onError(String message) {
        // Unlike a parse failure, a fetch failure leaves contentGuideLoaded and the waiting thread
        // untouched.
        ContentDrawerHandler.log.warn("fail loading sections.json: %s", message);
        this.manager.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SECTIONS, message);
    }
}
