/*
 * Defers adding one item view to a section page: run calls the page's addItem with the page and
 * item captured when the runnable was built.
 */
package flipboard.gui;

import flipboard.gui.item.ItemView;

final class AddItemRunnable implements Runnable {
    final SectionPageView page;
    final ItemView item;
    
    AddItemRunnable(SectionPageView page, ItemView item) {
	this.page = page;
	this.item = item;
    }
    
    @Override
    public final void run() {
	page.addItem(item);
    }

}
