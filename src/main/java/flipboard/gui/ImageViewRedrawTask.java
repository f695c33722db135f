/*
 * Holds one DownloadImageView and requests a load for it each time it runs.
 */
package flipboard.gui;

/**
 * Runnable that forces view.requestLoad(true) when run.
 */
final class ImageViewRedrawTask implements Runnable {
    final DownloadImageView view;

    ImageViewRedrawTask(DownloadImageView iv) {
        this.view = iv;
    }

    @Override
    public final void run() {
        this.view.requestLoad(true);
    }
}
