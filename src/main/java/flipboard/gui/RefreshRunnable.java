package flipboard.gui;

import flipboard.util.Logger2;

/**
 * Stops the section store from receiving flipboardManager events.
 */
final class RefreshRunnable implements Runnable {
    final SectionView sectionView;
    
    RefreshRunnable(SectionView _v) {
	sectionView = _v;
    }

    @Override
    public final void run() {
	Logger2 logger2 = SectionView.LOG;
	sectionView.flipboardManager.removeEventListener(sectionView.sectionStore);
	logger2 = SectionView.LOG;
	
    }

}
