/*
 * On a click outside a touch drag, gives haptic feedback and asks the adapter's drawer view to
 * delete the item stored in the clicked view's tag.
 */
package flipboard.gui;

import android.view.View;

import flipboard.config.Item;
import flipboard.service.MainApp;

final class TagHapticListener implements View.OnClickListener {
    final ContentDrawerAdapter owner;

    TagHapticListener(ContentDrawerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!MainApp.instance.isTouchDragging()) {
            Item tag = (Item) view.getTag();
            view.performHapticFeedback(1, 2);
            this.owner.drawerView.deleteItem(this.owner, tag);
        }
    }
}
