package flipboard.gui;

/**
 * Posted after a new image is set, to force view.requestLoad(true).
 */
final class ImageSetFollowUpTask implements Runnable {
    final ImageSetTask task;

    ImageSetFollowUpTask(ImageSetTask t) {
        this.task = t;
    }

    @Override
    public final void run() {
        this.task.view.requestLoad(true);
    }
}
