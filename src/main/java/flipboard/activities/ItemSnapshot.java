/*
 * Base snapshot of an item's service, feed, section links and author attribution. Subclasses
 * assign the fields themselves through the empty constructor and then call resolveDefaults.
 */
package flipboard.activities;

import flipboard.json.FlipboardUri;
import flipboard.config.LinkData;
import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.service.MainApp;

import java.util.Iterator;

/**
 * Holds the service, feed and section links of an item, and the
 * attribution of its author.
 */
class ItemSnapshot {

    /**
     * First section link of type "author", or null when there is none.
     */
    LinkData author;
    FlipboardUri section;
    FlipboardUri sourceSection;
    FlipboardUri authorSection;
    FlipboardUri relatedSection;
    FlipboardUri feed;

    ItemSnapshot() {
    }

    ItemSnapshot(Story jstory) {
        super();
        this.section = jstory.service;
        // The feed comes from resolveFeed() rather than a stored field.
        this.feed = jstory.resolveFeed();
        this.sourceSection = jstory.sourceSection;
        this.authorSection = jstory.authorSection;
        this.relatedSection = jstory.relatedSection;
        if (jstory.sectionLinks != null) {
            Iterator<LinkData> iterator = jstory.sectionLinks.iterator();
            LinkData linkdata;
            // Stops at the first "author" link. If the list runs out first, resolveDefaults is
            // called and the constructor returns.
            do {
                if (!iterator.hasNext()) {
                    this.resolveDefaults();
                    return;
                }

                linkdata = iterator.next();
            }
            while (!linkdata.type.equals("author"));

            this.author = linkdata;
        }
        this.resolveDefaults();
    }

    /**
     * If we don't have an author section for this link, get the section from associated post.
     */
    protected final void resolveDefaults() {
        // Only a null authorSection is replaced. The value is copied from the post info for
        // this.section and may itself be null.
        if (this.authorSection == null) {
            MainApp mainapp = MainApp.instance;
            Post jpost = mainapp.getServiceInfo(this.section);
            FlipboardUri fliburi = jpost.authorSection == null ? null : jpost.authorSection;
            this.authorSection = fliburi;
        }
    }

}
