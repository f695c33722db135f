package flipboard.gui;

/**
 * Posted after a new image is set, to force view.redraw(true).
 */
final class ImageSetFollowUpTask implements Runnable {
    final ImageSetTask task;

    ImageSetFollowUpTask(ImageSetTask t) {
        this.task = t;
    }

    @Override
    public final void run() {
        this.task.view.redraw(true);
    }
}
