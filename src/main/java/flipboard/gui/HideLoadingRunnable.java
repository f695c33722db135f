/*
 * Removes the given container's loading-more indicator from its section view; the no-content
 * runnables post it through runOnMainThread.
 */
package flipboard.gui;


final class HideLoadingRunnable implements Runnable {
    final SectionContainerView loadingView;
    
    HideLoadingRunnable(SectionContainerView _v) {
	this.loadingView = _v;
    }

    @Override
    public final void run() {
	loadingView.sectionView.removeLoadingMore(loadingView);
	
    }

}
