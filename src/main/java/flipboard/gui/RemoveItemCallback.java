/*
 * Per-item callback used by NukePagesRunnable: it drops each item view's item id from the
 * section's loadedItems before that item's page is removed.
 */
package flipboard.gui;

import flipboard.gui.item.ItemView;
import flipboard.util.LongClickListener;

final class RemoveItemCallback implements LongClickListener {
    final NukePagesRunnable nukePages;

    RemoveItemCallback(NukePagesRunnable _p) {
	nukePages = _p;
    }
    
    @Override
    public final void accept(Object obj) {
	ItemView v = (ItemView)obj;
	nukePages.section.loadedItems.remove(v.item.id);
    }

}
