/*
 * Runs once when posted; afterwards the section view gets no manager events until something
 * registers it again. Its pages and state are left as they are.
 */
package flipboard.gui;

import flipboard.util.Logger2;

/**
 * Stops the section view from receiving flipboardManager events.
 */
final class RefreshRunnable implements Runnable {
    final SectionView sectionView;
    
    RefreshRunnable(SectionView _v) {
	sectionView = _v;
    }

    @Override
    public final void run() {
	Logger2 logger2 = SectionView.LOG;
	sectionView.flipboardManager.removeEventListener(sectionView);
	logger2 = SectionView.LOG;
	
    }

}
