/*
 * Moves the drag view to the current touch point minus the grip offset, shifted one pixel left and
 * one pixel up.
 */
package flipboard.gui;

final class DragMoveRunnable implements Runnable {
    final DragController controller;

    DragMoveRunnable(DragController c) {
        this.controller = c;
    }

    @Override
    public final void run() {
        this.controller.moveDragView(this.controller.rawX - this.controller.offsetX - 1, this.controller.rawY - this.controller.offsetY - 1);
    }
}
