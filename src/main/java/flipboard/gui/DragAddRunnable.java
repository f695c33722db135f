/*
 * Deferred drag step that inserts the item's edit view, taken from getEditView(true), at the front
 * of one grid, then clears another grid's disappearing children.
 */
package flipboard.gui;

import android.view.View;

final class DragAddRunnable implements Runnable {
    final DragController controller;
    final DynamicGridLayout layout;
    final View view;
    final DynamicGridLayout targetLayout;

    DragAddRunnable(DragController c, DynamicGridLayout l, View v, DynamicGridLayout l2) {
        this.controller = c;
        this.layout = l;
        this.view = v;
        this.targetLayout = l2;
    }

    @Override
    public final void run() {
        // view must implement EditableItem, or the cast throws.
        this.layout.addView(((EditableItem) this.view).getEditView(true), 0);
        this.targetLayout.clearDisappearingChildren();
    }
}
