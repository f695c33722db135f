/*
 * Applies grouped commentary results on the UI thread. It hides the progress view, adds one links
 * card per title key with its snapshots and count, then adds the comment cards and the repost
 * cards, in that order.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles updates on the UI thread, dismisses the spinner and adds views.
 */
final class CommentaryUpdateRunnable implements Runnable {
    /**
     * Snapshot lists keyed by like or share title. Their order comes from the map's iteration,
     * which a HashMap does not fix.
     */
    final Map itemsByKey;
    /**
     * Counts per title. This map can hold keys with no snapshots, and those keys get no card here.
     */
    final Map countsByKey;
    final List comments;
    /**
     * Sum of commentCount over every response item.
     */
    final int total;
    final List extraItems;
    final CommentaryCallback owner;

    CommentaryUpdateRunnable(CommentaryCallback commentarycallback, Map hashmap, Map hashmap1, List arraylist, int i, List arraylist1) {
        super();
        this.owner = commentarycallback;
        this.itemsByKey = hashmap;
        this.countsByKey = hashmap1;
        this.comments = arraylist;
        this.total = i;
        this.extraItems = arraylist1;
    }

    @Override
    public final void run() {
        this.owner.activity.findViewById(ViewIds.commentaryProgress).setVisibility(View.GONE);
        Set<Map.Entry<String, ArrayList<CommentItemSnapshot>>> entries = this.itemsByKey.entrySet();
        Iterator<Map.Entry<String, ArrayList<CommentItemSnapshot>>> it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<CommentItemSnapshot>> entry = it.next();
            String id = entry.getKey();
            // In CommentaryCallback, every key in itemsByKey is given a count when it is created,
            // so this lookup finds a value.
            owner.activity.addLinksCard(id, entry.getValue(), (Integer) this.countsByKey.get(id));
        }
        owner.activity.addCommentCards(comments, total);
        owner.activity.addRepostCards(extraItems);
    }
}
