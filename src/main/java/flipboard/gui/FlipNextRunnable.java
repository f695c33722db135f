package flipboard.gui;

/**
 * After a forward flip: saves what was read and loads more pages when the end is near.
 */
final class FlipNextRunnable implements Runnable {
    final SectionView sectionView;

    FlipNextRunnable(SectionView sectionView) {
        this.sectionView = sectionView;
    }

    @Override
    public final void run() {
        sectionView.refreshAndSync();
    }
}
