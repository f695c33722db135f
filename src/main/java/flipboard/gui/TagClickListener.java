/*
 * Opens the drawer item stored in the clicked view's tag through the adapter's drawer view,
 * ignoring clicks made during a touch drag or when the tag is null.
 */
package flipboard.gui;

import android.view.View;

import flipboard.config.Item;
import flipboard.service.MainApp;

final class TagClickListener implements View.OnClickListener {
    final ContentDrawerAdapter owner;

    TagClickListener(ContentDrawerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!MainApp.instance.isTouchDragging()) {
            Item tag = (Item) view.getTag();
            if (tag != null) {
                this.owner.drawerView.openItem(tag, view.getContext(), true, 0, false);
            }
        }

    }
}
