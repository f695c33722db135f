package flipboard.gui;

/**
 * Runnable that calls DownloadImageView.refreshView with the stored animate flag when it runs.
 */
final class ImageViewRefreshTask implements Runnable {
    final DownloadImageView view;
    final boolean animate;

    ImageViewRefreshTask(DownloadImageView v, boolean animate) {
        this.view = v;
        this.animate = animate;
    }

    @Override
    public final void run() {
        DownloadImageView.refreshView(this.view, this.animate);
    }
}
