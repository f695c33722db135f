/*
 * Switches to dragging 100 ms after startDrag: shows the placeholder and hides the original view
 * while it keeps its space. It gives the dragged item the dragging state and every other item
 * editing, then sets the controller's state.
 */
package flipboard.gui;

import android.view.View;

final class DragStartRunnable implements Runnable {
    final DragController controller;
    final View view;

    DragStartRunnable(DragController c, View v) {
        this.controller = c;
        this.view = v;
    }

    @Override
    public final void run() {
        this.controller.placeholderView.setVisibility(0);
        this.view.setVisibility(4);
        this.controller.setChildrenState(DragState.dragging, DragState.editing);
        if (this.controller.placeholderView instanceof EditableItem) {
            ((EditableItem) this.controller.placeholderView).setDragState(DragState.dragging, true);
        }
        this.controller.state = DragState.dragging;
    }
}
