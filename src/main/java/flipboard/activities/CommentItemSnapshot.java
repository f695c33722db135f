/*
 * Fills an ItemSnapshot from either a LinkData attribution or a Commentary. Both constructors end
 * with resolveDefaults, which takes a missing author section from the service's post info.
 */
package flipboard.activities;

import flipboard.config.Commentary;
import flipboard.config.LinkData;

import java.util.Iterator;

/**
* Builds section, feed, and author information based on commentary or an attribution.
*/
final class CommentItemSnapshot extends ItemSnapshot {

    CommentItemSnapshot(LinkData linkdata) {
        super();
        this.section = linkdata.service;
        this.feed = linkdata.feed;
        // The source section is kept only when sourceType is exactly "user". A null or any other
        // type leaves it null.
        this.sourceSection = linkdata.sourceType == null || !linkdata.sourceType.equals("user") ? null : linkdata.sourceSection;
        this.authorSection = linkdata.authorSection;
        this.author = linkdata;
        this.resolveDefaults();
    }

    CommentItemSnapshot(Commentary commentary) {
        super();
        this.section = commentary.service;
        this.feed = commentary.authorDisplayName;
        this.sourceSection = commentary.authorUsername;
        this.authorSection = commentary.authorImageUrl;
        if (commentary.sectionLinks != null) {
            Iterator<LinkData> iterator = commentary.sectionLinks.iterator();
            LinkData linkdata;
            // Takes the first section link whose type is "author". If none matches, author stays
            // null and resolveDefaults still runs before returning.
            do {
                if (!iterator.hasNext()) {
                    resolveDefaults();
                    return;
                }

                linkdata = iterator.next();
            }
            while (!linkdata.type.equals("author"));

            this.author = linkdata;
        }
        this.resolveDefaults();
    }

}
