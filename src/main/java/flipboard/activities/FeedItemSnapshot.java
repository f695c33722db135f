/*
 * Builds a snapshot from an account, a commentary or a story. It adds a referrer, a time in
 * milliseconds and the attribution list to the ItemSnapshot fields. Each constructor ends with
 * resolveDefaults, so a null author section is filled from the service's post info.
 */
package flipboard.activities;

import flipboard.json.FlipboardUri;
import flipboard.config.Commentary;
import flipboard.config.LinkData;
import flipboard.config.Story;
import flipboard.service.Account;

import java.util.Iterator;
import java.util.List;

/**
 * An ItemSnapshot that also keeps the referrer, the time in milliseconds
 * and the attributions.
 */
final class FeedItemSnapshot extends ItemSnapshot {
    /**
     * Milliseconds since the epoch. The commentary and story paths treat dateCreated as seconds
     * and multiply by 1000. The account path uses the current clock.
     */
    long timestampMillis;
    List attributions;
    FlipboardUri referrer;

    FeedItemSnapshot(Account account, String referral) {
        super();
        // Each account string is parsed into a FlipboardUri. This path sets no author link and no
        // attributions.
        this.section = FlipboardUri.parse(account.service);
        this.feed = FlipboardUri.parse(account.name);
        this.sourceSection = FlipboardUri.parse(account.screenName);
        this.authorSection = FlipboardUri.parse(account.image);
        this.referrer = FlipboardUri.parse(referral);
        this.timestampMillis = System.currentTimeMillis();
        resolveDefaults();
    }

    FeedItemSnapshot(Commentary commentary) {
        super();
        this.section = commentary.service;
        this.feed = commentary.authorDisplayName;
        this.sourceSection = commentary.authorUsername;
        this.authorSection = commentary.authorImageUrl;
        this.referrer = commentary.text;
        // The long literal keeps the product from overflowing an int. For example, 1500000000
        // becomes 1500000000000.
        this.timestampMillis = commentary.dateCreated * 1000L;
        // The same list is kept as attributions and searched for the author link.
        this.attributions = commentary.sectionLinks;
        if (this.attributions != null) {
            Iterator<LinkData> iterator = this.attributions.iterator();
            LinkData linkdata;
            // The first link of type "author" wins. When none matches, author stays null and the
            // loop returns after resolveDefaults.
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
        resolveDefaults();
    }

    /**
     * Unlike ItemSnapshot(Story), this takes the story's raw feed field rather than resolveFeed()
     * and leaves relatedSection unset.
     */
    FeedItemSnapshot(Story jstory) {
        super();
        this.section = jstory.service;
        this.feed = jstory.feed;
        this.sourceSection = jstory.sourceSection;
        this.authorSection = jstory.authorSection;
        this.referrer = jstory.text;
        this.timestampMillis = jstory.dateCreated * 1000L;
        this.attributions = jstory.sectionLinks;
        if (this.attributions != null) {
            Iterator<LinkData> iterator = this.attributions.iterator();
            LinkData linkdata;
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
        resolveDefaults();
    }

}
