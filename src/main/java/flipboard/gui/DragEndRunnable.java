/*
 * Runs when the placeholder has finished animating into the drop cell: shows the dragged view
 * again and schedules the placeholder's removal 30 ms later.
 */
package flipboard.gui;

import flipboard.service.MainApp;

final class DragEndRunnable implements Runnable {
    final DragController controller;

    DragEndRunnable(DragController c) {
        this.controller = c;
    }

    @Override
    public final void run() {
        this.controller.dragView.setVisibility(0);
        MainApp.instance.runOnMainThreadDelayed(30L, new DragCleanupRunnable(this));
    }
}
