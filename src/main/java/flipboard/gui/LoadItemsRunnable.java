/*
 * Inserts a batch of loaded section pages into the section view, starting at startIndex, and
 * renumbers every page. If the pager container is showing loading-more at exactly startIndex, the
 * first new page takes the pager's place. When no further load is pending, pages past the batch
 * are flagged nukeLater. Surviving pages then get 1-based positions, and any page needing relayout
 * rebuilds its item views. Finally it may scroll to revealIndex, reports the batch size to the
 * callback and resets the section's updating flag.
 */
package flipboard.gui;

import android.view.View;

import flipboard.gui.item.ItemView;
import flipboard.util.LongClickListener;
import flipboard.util.Logger2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class LoadItemsRunnable implements Runnable {
    final SectionView sectionView;
    final List items;
    final LongClickListener callback;
    final int startIndex;
    final AtomicBoolean pendingFlag;
    final boolean revealOnFinish;
    final int revealIndex;
    
    LoadItemsRunnable(SectionView sectionView, List items, LongClickListener callback, int startIndex, AtomicBoolean pendingFlag, boolean revealOnFinish, int revealIndex) {
	this.sectionView = sectionView;
	this.items = items;
	this.callback = callback;
	this.startIndex = startIndex;
	this.pendingFlag = pendingFlag;
	this.revealOnFinish = revealOnFinish;
	this.revealIndex = revealIndex;
    }
    
    @Override
    public final void run() {
	Logger2 logger = SectionView.LOG;
	(new Object[1])[0] = this.items.size();
	try {
	    // An empty batch still reports 0 to the callback so the caller learns the load finished;
	    // the finally block runs on this early return too.
	    if (this.items.size() == 0) {
		if (callback != null) callback.accept(0);
		return;
	    }
	    int index = this.startIndex;
	    boolean insertedFirst = false;
	    // When the pager's index equals startIndex, the first page is inserted at that index and
	    // the indicator is hidden. Otherwise dismissLoadingMore clears it, and it may set the flag
	    // again if the pager is still the last flippable.
	    if (this.sectionView.pager.isLoadingMore()) {
		if (index == this.sectionView.indexOfPage(this.sectionView.pager)) {
		    insertedFirst = true;
		} else {
		    this.sectionView.pager.dismissLoadingMore();
		}
	    }
	    for (SectionPageView page : (List<SectionPageView>) items) {
		page.position = index;
		if (insertedFirst) {
		    this.sectionView.insertPage(this.sectionView.indexOfPage(this.sectionView.pager), page);
		    this.sectionView.pager.hideLoadingMore();
		    insertedFirst = false;
		} else {
		    this.sectionView.addPageAt(index, page);
		}
		// After the loop, index points at the first slot past the batch; the trimming step below
		// uses that as its lower bound.
		index++;
	    }
	    if (this.sectionView.refreshWasShort) {
		(new Object[1])[0] = this.sectionView.refreshWasShort == !pendingFlag.get();
	    }
	    // Pages after the newly loaded ones are dropped later
	    if (!pendingFlag.get()) {
		for (int i = this.sectionView.pages.size() - 1; i >= index; i--) {
		    (new Object[1])[0] = Integer.valueOf(i);
		    ((SectionPageView) this.sectionView.pages.get(i)).nukeLater = true;
		}
	    }
	    // Positions start at 1 and skip flagged pages. With five pages and pages 2 and 3 flagged,
	    // pages 0, 1 and 4 get positions 1, 2 and 3.
	    int pos = 1;
	    for (int i = 0; i < this.sectionView.pages.size(); i++) {
		SectionPageView pageView = (SectionPageView) this.sectionView.pages.get(i);
		if (!pageView.nukeLater) {
		    pageView.position = pos++;
		    if (pageView.needsRelayout) {
			int index1 = 0;
			int childCount = pageView.getChildCount();
			// The running index counts only ItemView children, so a non-item child such as the
			// header leaves no gap in the numbers passed to rebuildViews.
			for (int j = 0; j < childCount; j++) {
			    View childAt = pageView.getChildAt(j);
			    if (childAt instanceof ItemView) {
				((ItemView)childAt).rebuildViews(index1, childCount - 1);
				index1++;
			    }
			}
			// Clearing the flag means later passes skip this page until addItem marks it again.
			pageView.needsRelayout = false;
		    }
		}
	    }
	    if (revealOnFinish) {
		this.sectionView.scrollToPage(revealIndex);
		SectionView.logStub();
	    }
	    if (callback != null) callback.accept(this.items.size());
	} finally {
	    // This runs on every exit path, including the empty-batch return, so the section's
	    // updating flag is swapped from true to false after each run.
	    if (!this.sectionView.updating.compareAndSet(true, false)) {
	    }
	}
    }
}
