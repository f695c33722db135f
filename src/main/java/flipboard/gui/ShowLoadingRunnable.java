/*
 * Adds the container's loading-more indicator to its section view;
 * SectionContainerView.dismissLoadingMore posts it through runOnMainThread.
 */
package flipboard.gui;


final class ShowLoadingRunnable implements Runnable {
    final SectionContainerView loadingView;
    
    ShowLoadingRunnable(SectionContainerView _v) {
	this.loadingView = _v;
    }

    @Override
    public final void run() {
	loadingView.sectionView.addLoadingMore(loadingView);
	
    }

}
