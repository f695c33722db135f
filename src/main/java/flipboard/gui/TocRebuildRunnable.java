package flipboard.gui;

/**
 * Rebuilds the TOC pages on the main thread after the user's sections changed.
 */
final class TocRebuildRunnable implements Runnable {
    final TocView tocView;

    TocRebuildRunnable(TocView tocView) {
        this.tocView = tocView;
    }

    @Override
    public final void run() {
        synchronized (tocView) {
            tocView.pendingCount--;
        }
        tocView.updatePages();
    }
}
