/*
 * Sorts Commentary items by dateCreated, oldest first, and flips the order when the author's
 * newestCommentsFirst flag is set. The flag is read through the owning callback on every
 * comparison.
 */
package flipboard.activities;

import flipboard.config.Commentary;

import java.util.Comparator;

/**
 * Sort commentary from oldest to newest, or newest to oldest when the
 * activity asks for newest first.
 */
final class ActivityTimeComparator implements Comparator {
    final CommentaryCallback owner;

    ActivityTimeComparator(CommentaryCallback commentarycallback) {
        super();
        this.owner = commentarycallback;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        Commentary item1 = (Commentary) object1;
        Commentary item2 = (Commentary) object2;
        long timeDelta = item1.dateCreated - item2.dateCreated;
        int ret;
        byte direction;
        // The long difference is reduced to its sign (-1, 0 or 1) instead of being cast, because a
        // large difference cast to int could lose its high bits.
        if (timeDelta > 0) {
            ret = 1;
        } else {
            ret = -1;
            if (timeDelta == 0) {
                ret = 0;
            }
        }

        if (this.owner.activity.author.newestCommentsFirst) {
            direction = -1;
        } else {
            direction = 1;
        }

        // Multiplying by -1 reverses the order. For example, a later item1 gives 1, which becomes
        // -1 when newest comes first.
        timeDelta = ret * direction;
        return ((int) timeDelta);
    }

}
