/*
 * Shows the container's no-content message, or hides it while the section has a dialog open. If
 * loadingMore was false, it first swaps it to true and queues removal of the loading-more
 * indicator.
 */
package flipboard.gui;

final class UpdateNoContentRunnable implements Runnable {
    final SectionContainerView loadingView;

    UpdateNoContentRunnable(SectionContainerView loadingView) {
	this.loadingView = loadingView;
    }
    
    @Override
    public final void run() {
	if (loadingView.loadingMore.compareAndSet(false, true)) {
	    loadingView.sectionView.flipboardManager.runOnMainThread(new HideLoadingRunnable(loadingView));
	}
	if (loadingView.sectionView.dialog != null) {
	    loadingView.noContent.setShown(false);
	} else {
	    loadingView.noContent.setShown(true);
	}
    }

}
