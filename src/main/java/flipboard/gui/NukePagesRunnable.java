/*
 * Removes pages flagged nukeLater from the end of the section, then reports to onPagesLoaded.
 * Removal happens only when the first given page is flagged and the second is not. It walks from
 * the last page down to minIndex. Each flagged page first has its item ids dropped from
 * loadedItems, then is unlinked from the page list and the view. An unflagged page in that range
 * is only logged.
 */
package flipboard.gui;

import android.view.View;


final class NukePagesRunnable implements Runnable {
	final SectionView section;
	final View firstPage;
	final View secondPage;
	final int minIndex;

	NukePagesRunnable(SectionView sectionView, View _firstPage, View _secondPage, int _minIndex) {
		this.section = sectionView;
		this.firstPage = _firstPage;
		this.secondPage = _secondPage;
		this.minIndex = _minIndex;
	}

	@Override
	public final void run() {
			// Reported to onPagesLoaded so the section knows whether any pages were removed.
		boolean willKillPage = false;
		if (firstPage instanceof SectionPageView &&
		    ((SectionPageView)firstPage).nukeLater &&
		    secondPage instanceof SectionPageView &&
		    !((SectionPageView)secondPage).nukeLater) {
			willKillPage = true;

			final int previousCount = section.loadedItems.size();
			// Walking downward keeps lower indices valid while pages.remove(i) shifts the entries
			// above it.
			for (int i = section.pages.size() - 1; i >= minIndex; i--) {
				SectionPageView spv = (SectionPageView) section.pages.get(i);
				if (!spv.nukeLater) {
					SectionView.LOG.error("Um - page %d is not nukeLater", i);
				} else {
					spv.forEachItem(new RemoveItemCallback(this));
					section.pages.remove(i);
					section.removePage(spv);
				}
			}
			(new Object[1])[0] = previousCount - section.loadedItems.size();
		}
		SectionView.onPagesLoaded(section, false, willKillPage);
	}

}
