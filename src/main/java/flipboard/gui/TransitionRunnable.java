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
	// Both flip slots get their screenshots before animateToPage starts: slot 0 from the first
	// page, slot index from the target page.
	sectionView.renderer.getPage(0).setBitmap(ScreenshotPool.instance.takeScreenshot((View) sectionView.pages.get(0)));
	sectionView.renderer.getPage(index).setBitmap(ScreenshotPool.instance.takeScreenshot(page));
	sectionView.animateToPage(index);
    }
}
