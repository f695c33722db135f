package flipboard.gui;

/**
 * Runnable that forces view.redraw(true) when run.
 */
final class ImageViewRedrawTask implements Runnable {
    final DownloadImageView view;

    ImageViewRedrawTask(DownloadImageView iv) {
        this.view = iv;
    }

    @Override
    public final void run() {
        this.view.redraw(true);
    }
}
