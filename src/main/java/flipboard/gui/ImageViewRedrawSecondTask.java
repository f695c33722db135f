/*
 * Holds one DownloadImageView and requests a load for it each time it runs.
 */
package flipboard.gui;

/**
 * Runnable that forces view.requestLoad(true) when run.
 */
final class ImageViewRedrawSecondTask implements Runnable {
    final DownloadImageView view;

    ImageViewRedrawSecondTask(DownloadImageView v) {
        this.view = v;
    }

    @Override
    public final void run() {
        this.view.requestLoad(true);
    }
}
