package flipboard.gui;

import android.view.View;

import flipboard.gui.flipper.ScreenshotPool;

final class TransitionRunnable implements Runnable {
    final SectionView sectionView;
    final int index;
    final SectionPageView page;
    
    TransitionRunnable(SectionView sectionView, int index, SectionPageView page) {
	this.sectionView = sectionView;
	this.index = index;
	this.page = page;
    }

    @Override
    public final void run() {
	// Both flip slots get their screenshots before flipToPage starts: slot 0 from the first page,
	// slot index from the target page.
	sectionView.flipView.getPageContent(0).setScreenshot(ScreenshotPool.instance.takeScreenshot((View) sectionView.pages.get(0)));
	sectionView.flipView.getPageContent(index).setScreenshot(ScreenshotPool.instance.takeScreenshot(page));
	sectionView.flipToPage(index);
    }
}
