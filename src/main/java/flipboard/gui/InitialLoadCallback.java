package flipboard.gui;

import flipboard.util.LongClickListener;

/**
 * Receives the number of items on the first pages; then the pages or the no-content view show.
 */
final class InitialLoadCallback implements LongClickListener {
    final SectionView sectionView;

    InitialLoadCallback(SectionView sectionView) {
        this.sectionView = sectionView;
    }

    @Override
    public void accept(Object count) {
        SectionView.updateContentState(sectionView);
    }
}
