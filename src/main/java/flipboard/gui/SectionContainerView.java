/*
 * Container view that pairs the section header with a no-content view and tracks a loading-more
 * flag. The flag is an AtomicBoolean shared with the runnables this view posts through
 * runOnMainThread. Those runnables flip it with compareAndSet before adding or removing the
 * section's loading-more indicator. Both children start at the top-left; the header takes its own
 * height and the no-content view spans the whole area.
 */
package flipboard.gui;

import android.view.View;

import flipboard.app.ColorIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.util.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

final class SectionContainerView extends ContainerView {
    private SectionView.Header header;
    NoContentView noContent;
    AtomicBoolean loadingMore;
    final SectionView sectionView;
    
    SectionContainerView(SectionView sectionView) {
	super(sectionView.context);
	this.sectionView = sectionView;
	this.setBackgroundColor(this.getResources().getColor(ColorIds.section_background));
	
	inflate(sectionView.context, LayoutIds.section_header, this);
	this.header = ((SectionView.Header)findViewById(ViewIds.section_header));
	this.header.section = sectionView;
	int pressColor = getResources().getColor(ColorIds.header_default);
	this.header.bindSection(sectionView.section, pressColor, -1, false, false, false);
	
	inflate(sectionView.context, LayoutIds.no_content, this);
	this.noContent = ((NoContentView)findViewById(ViewIds.no_content));
	// Starts false. The methods and runnables that use it change it only through compareAndSet, so
	// just one caller acts on each swap.
	this.loadingMore = new AtomicBoolean();
    }

    final boolean isLoadingMore() {
	return loadingMore.get();
    }

    final void hideLoadingMore() {
	// Only a true-to-false swap succeeds; a flag that is already false only logs a warning.
	if (!loadingMore.compareAndSet(true, false)) {
	    Logger2.mainLogger.warn("LoadingMore was swapped out but was also already hidden!", new Object[0]);
	}
    }

    final void refreshHeader() {
	this.header.updateActionButton();
    }

    final void dismissLoadingMore() {
	// After clearing, the flag is set back to true when this container is the last flippable
	// (index 4 of 5, for example). The show-loading runnable is queued either way.
	if (loadingMore.compareAndSet(true, false)) {
	    if (sectionView.indexOfPage(this) == sectionView.getFlippables().size() - 1) loadingMore.set(true);
	    sectionView.flipboardManager.runOnMainThread(new ShowLoadingRunnable(this));
	}
    }

    final void showNoContent() {
	// The queued runnable also queues hiding of the loading indicator if the flag was false, and
	// it keeps the message hidden while a dialog is open.
	sectionView.flipboardManager.runOnMainThread(new UpdateNoContentRunnable(this));
    }

    /**
     * Pages are there, so the no-content message goes at once.
     */
    final void showPages() {
        this.noContent.setShown(false);
    }

    final void hideNoContent() {
	sectionView.flipboardManager.runOnMainThread(new HideNoContentRunnable(this));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	int width = MeasureSpec.getSize(widthMeasureSpec);
	int height = MeasureSpec.getSize(heightMeasureSpec);
	setMeasuredDimension(width, height);
	this.header.measure(widthMeasureSpec, 0);
	// The header gets a zero height spec, leaving its height to itself. The no-content view gets
	// the container's full height as an exact-size spec.
	this.noContent.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, 1073741824));
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
	this.header.layout(0, 0, r - l, this.header.getMeasuredHeight());
	// Offsets are relative to this view, so the width is r - l, while the bottom uses b as passed.
	this.noContent.layout(0, 0, r - l, b);
    }
}
