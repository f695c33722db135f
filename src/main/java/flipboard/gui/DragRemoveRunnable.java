/*
 * Deferred drag step that appends the view itself, not an edit view, at the end of one grid, then
 * clears another grid's disappearing children.
 */
package flipboard.gui;

import android.view.View;

final class DragRemoveRunnable implements Runnable {
    final DragController controller;
    final DynamicGridLayout layout;
    final View view;
    final DynamicGridLayout targetLayout;

    DragRemoveRunnable(DragController c, DynamicGridLayout l, View v, DynamicGridLayout l2) {
        this.controller = c;
        this.layout = l;
        this.view = v;
        this.targetLayout = l2;
    }

    @Override
    public final void run() {
        this.layout.addView(this.view);
        this.targetLayout.clearDisappearingChildren();
    }
}
