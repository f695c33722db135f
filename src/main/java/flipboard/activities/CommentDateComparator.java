/*
 * Sorts Story items by dateCreated so the newest comes first.
 */
package flipboard.activities;

import flipboard.config.Story;

import java.util.Comparator;

/**
 * Sort stories from newest to oldest.
 */
final class CommentDateComparator implements Comparator {
    final CommentaryCallback owner;

    CommentDateComparator(CommentaryCallback commentarycallback) {
        super();
        this.owner = commentarycallback;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Story item1 = (Story) o1;
        Story item2 = (Story) o2;
        long delta = item1.dateCreated - item2.dateCreated;
        // A positive difference means item1 is newer, so it returns -1 and sorts ahead of item2.
        // Equal times give 0.
        return delta > 0 ? -1 : delta == 0 ? 0 : 1;
    }

}
