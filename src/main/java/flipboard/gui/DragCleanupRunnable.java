/*
 * Last drag step: removes the placeholder from the container, run 30 ms after DragEndRunnable
 * shows the dragged view again.
 */
package flipboard.gui;

final class DragCleanupRunnable implements Runnable {
    final DragEndRunnable end;

    DragCleanupRunnable(DragEndRunnable e) {
        this.end = e;
    }

    @Override
    public final void run() {
        this.end.controller.container.removeView(this.end.controller.placeholderView);
    }
}
