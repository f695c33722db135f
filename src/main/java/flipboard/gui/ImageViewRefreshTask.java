package flipboard.gui;

/**
 * Runnable that calls DownloadImageView.updateBusyView with the stored animate flag when it runs.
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
        DownloadImageView.updateBusyView(this.view, this.animate);
    }
}
