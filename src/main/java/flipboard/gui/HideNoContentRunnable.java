/*
 * Hides the container's no-content message. If loadingMore was false, it first swaps it to true
 * and queues removal of the loading-more indicator through runOnMainThread.
 */
package flipboard.gui;

final class HideNoContentRunnable implements Runnable {
	final SectionContainerView loadingView;

	HideNoContentRunnable(SectionContainerView _v) {
		this.loadingView = _v;
	}

	@Override
	public final void run() {
		if (this.loadingView.loadingMore.compareAndSet(false, true))
			this.loadingView.sectionView.flipboardManager.runOnMainThread(new HideLoadingRunnable(loadingView));
		this.loadingView.noContent.setShown(false);
	}
}
