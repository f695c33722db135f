package flipboard.gui;

import flipboard.activities.FeedActivity;
import flipboard.gui.item.ItemView;
import flipboard.util.LongClickListener;

/**
 * Queues each item of a page the reader has seen, so it is marked read.
 */
final class ItemSelectCallback implements LongClickListener {
    final FeedActivity activity;

    ItemSelectCallback(SectionView sectionView, FeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object view) {
        activity.savePendingItems(((ItemView) view).getItem());
    }
}
