package flipboard.gui;

import flipboard.config.Item;
import flipboard.service.MainApp;

final class ListChangeListener
    implements ItemMoveListener {

    final ContentDrawerView drawer;
    final ContentDrawerView outerDrawer;

    @Override
    public final void onDrop(Object obj) {
        Item item = (Item)obj;
        item.highlighted = true;
        drawer.listView.invalidateViews();
    }

    @Override
    public final void onMove(int i, int j) {
        // Reordering applies only while the drawer list shows its own adapter, not search results,
        // and only for a real move. The adapter and the user's stored order are moved with the
        // same indices.
        if (drawer.listView.getAdapter() == drawer.adapter && i != j) {
            Item item = drawer.adapter.getItem(i);
            drawer.adapter.removeItem(item);
            drawer.adapter.insertItem(j, item);
            MainApp.instance.getUser().moveSection(i, j);
        }
    }

    @Override
    public final void onRemove(Object obj) {
        Item item = (Item)obj;
        item.highlighted = false;
        drawer.listView.invalidateViews();
    }

    ListChangeListener(ContentDrawerView contentdrawerview, ContentDrawerView contentdrawerview1) {
        outerDrawer = contentdrawerview;
        drawer = contentdrawerview1;
    }
}
