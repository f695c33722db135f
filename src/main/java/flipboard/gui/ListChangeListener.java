package flipboard.gui;

import flipboard.config.Item;
import flipboard.service.MainApp;
import flipboard.service.User;

import java.util.List;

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
        // and only for a real move. The rows are the user's visible sections, cover stories first;
        // moveSection takes places in the user's whole list after the cover stories.
        if (drawer.listView.getAdapter() == drawer.adapter && i != j) {
            Item item = drawer.adapter.getItem(i);
            drawer.adapter.removeItem(item);
            drawer.adapter.insertItem(j, item);
            User user = MainApp.instance.getUser();
            List visible = user.getVisibleSections();
            // A move from or to the cover stories is rejected, and the row goes back.
            if (!user.moveSection(user.sections.indexOf(visible.get(i)) - 1, user.sections.indexOf(visible.get(j)) - 1)) {
                drawer.adapter.removeItem(item);
                drawer.adapter.insertItem(i, item);
            }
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
