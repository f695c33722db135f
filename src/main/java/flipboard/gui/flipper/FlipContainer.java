/*
 * Holds an ordered list of child views, each wrapped in a FlippableView, and keeps a renderer page
 * at the same index for each so the flip renderer can draw screenshots of them. Inserting,
 * removing, swapping and binding keep currentPage, each wrapper's current flag, page offsets and
 * page positions (0 before the current page, PI from it on) in step. Flip callbacks move
 * currentPage under the renderer lock and hand the current-flag change to the renderer's UI task
 * queue. Texture loading goes through scheduleTextureLoad, which merges requests into one delayed
 * loadTask that runs releaseDeferred; that pass refreshes screenshots nearest the current page
 * first, within a 50 ms budget, and reschedules itself while work remains.
 */
package flipboard.gui.flipper;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import flipboard.activities.FlipboardActivity;
import flipboard.service.MainApp;
import flipboard.gui.ContainerView;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FlipContainer extends FlipView {

    /**
     * Kept index-aligned with the renderer's pages: code throughout reads renderer.getPage(i)
     * alongside flippables.get(i), so every insert or removal here is mirrored in the renderer.
     */
    protected final ArrayList<FlippableView> flippables;
    final ViewGroup.LayoutParams layoutParams;
    /**
     * Counts texture-load requests since the last finished pass; only the step from 0 to 1 posts
     * loadTask, and releaseDeferred clears it only if no request arrived meanwhile.
     */
    final AtomicInteger pendingLoads;
    /**
     * Runs a load pass only while attached and not paused; otherwise it zeroes the counter so the
     * next scheduleTextureLoad call posts the task again.
     */
    final Runnable loadTask;
    boolean attached;
	private final LoadStats loadStats;
    boolean isTablet;
    /**
     * How many pages past the current one animateToPage marks for redraw when jumping back to the
     * first page.
     */
    private final int preloadRange = 9;
    /**
     * Pages behind the current one that keep textures; releaseDeferred keeps 9 minus this many
     * ahead, so the two windows always total 9. onFlipStarted adjusts it.
     */
    private int textureRange = 1;
    
    @Override
    protected final View getNextPage() {
        // Null at the last page, so there is nothing to flip to past the end.
        return currentPage >= flippables.size()-1 ? null : flippables.get(currentPage+1);
    }

    @Override
    protected final View getPreviousPage() {
        return currentPage == 0 ? null: flippables.get(currentPage-1);
    }

    
    public FlipContainer(Context context) {
        super(context);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pendingLoads = new AtomicInteger();
        loadTask = new Runnable() {
            @Override
            public final void run() {
                if (attached && !paused) {
                    releaseDeferred();
                } else {
                    pendingLoads.set(0);
                }
            }
        };
        this.loadStats = new LoadStats(this);
        flippables = new ArrayList<FlippableView>();
    }

    public final List getFlippables() {
        return this.flippables;
    }

    public final FlippableView getCurrentFlippable() {
        return flippables.get(currentPage);
    }

    /**
     * Whether a page's readiness is taken from its flippable view. Subclasses may override.
     */
    protected boolean canFlip() {
        return true;
    }

    @Override
    protected final boolean isPageReady(Page page, int index) {
        // A page awaiting upload is reported ready whatever its view says; otherwise readiness
        // comes from the flippable's ready flag, and an out-of-range index or a false canFlip
        // gives false.
        if (page.needsUpload) {
            return true;
        }
        if (canFlip() && index >= 0 && index < flippables.size()) {
            return flippables.get(index).ready;
        }
        return false;
    }

    @Override
    public final BitmapHolder getPageContent(int index) {
        // Out-of-range indices yield null rather than throwing.
        if (index >= 0 && index < flippables.size()) {
            return ScreenshotPool.instance.takeScreenshot(flippables.get(index));
        }
        return null;
    }

    @Override
    protected final int getPageCount() {
        return flippables.size();
    }
    
    @Override
    public final void animateToPage(final int index) {
        // The size is read on the calling thread, before the posted work runs.
        final int size = flippables.size();
        MainApp.instance.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // when jumping back to the first page, mark the pages after the current one for redraw
                // and load the first pages right away
                if (index == 0 && currentPage != 0) {
                    // Example: with currentPage 3 and 20 flippables, pages 4 to 12 are marked; the
                    // end is capped at the list size.
                    int max = Math.min(size, currentPage + 1 + preloadRange);
                    for (int i = currentPage+1; i < max; i++) {
                        Page p = renderer.getPage(i);
                        if (!p.needsUpload && !p.needsRedraw) {
                            p.needsRedraw = true;
                        }
                    }
                    renderer.getGLView().requestRender();
                    long start = System.currentTimeMillis();
                    final long deadline = start + 400; // don't block for more than this many milliseconds
                    FlippableView f;
                    Page p;
                    BitmapHolder bitmap;
                    int i, count;

                    // update the first 'count' pages immediately
                    count = 4;
                    i = 0;
                    // Pages that already have a texture are skipped; a null screenshot retries the
                    // same page without advancing i, and each step sleeps about 20 ms while time
                    // remains, so the loop ends at 4 pages, the list end, or the 400 ms deadline.
                    while (i < count && i < size) {
                        if (start >= deadline) {
                            break;
                        }
                        p = renderer.getPage(i);
                        p.needsRedraw = false;
                        if (p.hasTexture()) {
                            i++;
                            continue;
                        }

                        f = flippables.get(i);
                        bitmap = ScreenshotPool.instance.takeScreenshot(f);
                        if (bitmap == null) {
                            start = System.currentTimeMillis();
                            if (start < deadline) {
                                try {
                                    Thread.sleep(20);
                                    start = System.currentTimeMillis();
                                } catch (InterruptedException ignore) {
                                }
                            }
                            continue;
                        }
                        // Clearing ready and dirty after installing the bitmap mirrors
                        // updateTexture, so a later load pass sees this page as clean unless it
                        // needs upload.
                        f.ready = false;
                        f.dirty = false;
                        p.setBitmap(bitmap);
                        i++;

                        start = System.currentTimeMillis();
                        if (start < deadline) {
                            try {
                                Thread.sleep(20);
                                start = System.currentTimeMillis();
                            } catch (InterruptedException ignore) {
                            }
                        }
                    }
                }
                // Both views are captured before super.animateToPage runs, and the current-flag
                // swap is queued on the renderer's UI task queue rather than done here.
                final FlippableView fromView = getCurrentFlippable();
                final FlippableView toView = flippables.get(index);
                FlipContainer.super.animateToPage(index);
                renderer.queueUiTask(new Runnable() {
                    @Override
                    public void run() {
                        fromView.setCurrent(false);
                        toView.setCurrent(true);
                    }
                });
            }
        });
    }
    
    public final void addFlippable(View child) {
        addFlippableAt(-1, child);
    }

    public final synchronized void addFlippableAt(int index, View child) {
        // Throws unless called on the main looper thread, where the view hierarchy changes below
        // are made.
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
            throw new RuntimeException("Wrong thread, addFlippableView must be called on the UI thread");

		FlippableView flippable = new FlippableView(child, this.flippables.size());
        // Inserting at or before the current page shifts currentPage so it keeps pointing at the
        // same view; example: currentPage 2, insert at 1 makes it 3. Index -1 appends and never
        // shifts.
        if (index >= 0 && index <= currentPage && !flippables.isEmpty()) {
            currentPage++;
        }
        if (index < 0) index = flippables.size();
        
        // Only the very first flippable starts as current.
        flippable.setCurrent(flippables.isEmpty());
		this.flippables.add(index, flippable);

        addViewInLayout(flippable, index, layoutParams, true);

        final boolean rtl = ContainerView.isRtl(this);
        // update tile offsets
        if (index <= currentPage) {
            // Only the changed side is recomputed: an insert at or before the current page updates
            // pages 0 to index, otherwise index to the end; each offset is i minus currentPage,
            // e.g. -3 and -2 for pages 0 and 1 when currentPage is 3.
            for (int i = 0; i <= index; i++) {
                AndroidUtil.setPageOffset(flippables.get(i), rtl, i - currentPage);
            }
        } else {
            for (int i = index; i < flippables.size(); i++) {
                AndroidUtil.setPageOffset(flippables.get(i), rtl, i - currentPage);
            }
        }

        // The first insertion also creates the two book-end pages at positions 0 and PI; the start
        // one is a TitleTile when vibrateOnEdge is set.
        if (renderer.getPageCount() == 0) {
            Page b;
            if (vibrateOnEdge) {
                b = new TitleTile(this, renderer);
            } else {
                b = new Page(this, null, renderer);
            }
            b.setPosition(0f);
            renderer.setStartBookEnd(b);

            b = new Page(this, null, renderer);
            b.setPosition((float)Math.PI);
            renderer.setEndBookEnd(b);
        }

        Page page = new Page(this, flippable, renderer);
		// Uses the already shifted currentPage, so a page inserted before the current one sits at
		// 0 and any other at PI; layout waits for onLayout while the width is still zero.
		if (index < currentPage) {
			page.setPosition(0f);
		} else {
            page.setPosition((float)Math.PI);
		}
        if (getWidth() > 0) {
            page.layout(vertical, getWidth(), getHeight(), getWidth(), getHeight(), 0, 0);
        }
        renderer.addPage(page, index);
	}

    public final int indexOfFlippable(View child) {
        boolean found = false;
        // Searches from the end by identity of the wrapped content, ending at -1 when no entry
        // matches.
        int i = flippables.size()-1;
        while (false == found && i >= 0) {
            if(flippables.get(i).content == child) {
                found = true;
            } else{
                i--;
            }
        }
        return i;
    }

	
	public final synchronized void removeFlippable(View child) {
        final int index = indexOfFlippable(child);
        if (index == -1) {
            logger.warn("Can't find view %s (a %s) in Flipping container while trying to remove it", child, child.getClass());
        } else {
            FlippableView flippable = flippables.get(index);

            // Removing the current page picks a new current view first: the next one, which takes
            // over the same index after removal, or else the previous one with currentPage
            // decremented; removing an earlier page only decrements currentPage.
            if (index == currentPage) {
                FlippableView newCurrent = null;
                if (flippables.size() > currentPage + 1) {
                    // If there still is a future page, move the current page to the next one (which will be located
                    // on the same index after we remove this one).
                    newCurrent = flippables.get(currentPage + 1);
                } else if (currentPage > 0) {
                    currentPage--;
                    newCurrent = flippables.get(currentPage);
                }

                if (newCurrent != null) {
                    newCurrent.setCurrent(true);
                } else {
                    logger.warn("We're removing the only flippable view, that could be bad");
                }
            } else if (index < currentPage){
                currentPage--;
            }

            // The wrapper leaves the list, this view and its own child, and the renderer page at
            // the same index is dropped to keep both lists aligned.
            flippables.remove(flippable);
            removeView(flippable);
            flippable.removeAllViews();

            renderer.removePage(index);
        }
	}
	
	public final void swapFlippable(int index, View child) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
            throw new RuntimeException("Wrong thread, swapFlippableView must be called on the UI thread");

        if (index >= 0 && index < flippables.size()) {
            // The replacement takes the old view's flip-enabled state as its current flag and its
            // list slot, while the old wrapper is removed from the hierarchy and emptied.
            FlippableView newView = new FlippableView(child, index);
            FlippableView oldView = flippables.get(index);

            newView.setCurrent(oldView.isFlipEnabled());
            flippables.remove(index);
            flippables.add(index, newView);

            removeView(oldView);
            oldView.removeAllViews();
            addView(newView);
        } else {
            logger.warn("Invalid index (%s) to swap for child (%s)", index, child.getClass());
        }
	}

    @Override
	public void onFlipCommitted(FlipDirection direction) {
        // Flips past either end are logged and ignored, leaving currentPage in range.
        if ((direction == FlipDirection.NEXT && currentPage >= flippables.size() - 1) ||
                direction == FlipDirection.PREVIOUS && currentPage == 0) {
            logger.error("flipWillComplete was called when we were already at the beginning or end. Ignoring");
            return;
        }

        final FlippableView fromFlippable = flippables.get(currentPage);
        // currentPage changes under the renderer lock, which onLayout and onDetachedFromWindow
        // also take.
        renderer.acquireLock("flipWillComplete");
        try {
            currentPage += direction == FlipDirection.NEXT ? 1 : -1;
        } finally {
            renderer.releaseLock();
        }
        final FlippableView toFlippable = flippables.get(currentPage);
        // The current-flag change runs later through the renderer's UI task queue, not during this
        // call.
        renderer.queueUiTask(new Runnable() {
            @Override
            public void run() {
                fromFlippable.setCurrent(false);
                toFlippable.setCurrent(true);
            }
        });
        glView.requestRender();
        flipReady = true;
    }

    private FlipDirection direction2;
    private int directionStreak;


    @Override
    public void onFlipStarted(FlipDirection direction) {
        lastFlipIndex ++;
        // pageLayer never decreases here; it only grows to one past the current page.
        pageLayer = Math.max(pageLayer, currentPage + 1);
        boolean rtl = ContainerView.isRtl(this);
        // set page positions
        if (activePages.get() == 1) {
            for (int i = 0; i < flippables.size(); i++) {
                AndroidUtil.setPageOffset(flippables.get(i), rtl, i - currentPage);
            }
        }

        // Repeating a direction shrinks textureRange by 3 (floor 2) for NEXT or grows it by 3 (cap
        // 7) for PREVIOUS; a change of direction moves it by one (cap 8, floor 1). Example: from
        // 1, NEXT gives 2, another NEXT stays 2, PREVIOUS gives 1, another PREVIOUS gives 4.
        if (direction2 == direction) {
            directionStreak++;
            if (direction == FlipDirection.NEXT) {
                textureRange = Math.max(2, textureRange - 3);
            } else {
                textureRange = Math.min(7, textureRange + 3);
            }
        } else {
            switch (direction) {
                case NEXT:
                    textureRange = Math.min(8, textureRange + 1);
                    break;
                case PREVIOUS:
                    textureRange = Math.max(1, textureRange - 1);
                    break;
            }
            directionStreak = 0;
            direction2 = direction;
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        // Clearing attached first makes a pending loadTask reset the counter instead of loading.
        attached = false;
        super.onDetachedFromWindow();
        renderer.acquireLock("clearTextures");
        try {
            // Every page is flagged for redraw under the renderer lock before a render is
            // requested.
            for (int i = 0; i < flippables.size(); i++) {
                renderer.getPage(i).needsRedraw = true;
            }
            renderer.getGLView().requestRender();
        } finally {
            renderer.releaseLock();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
        // The context must be a FlipboardActivity or this cast throws.
        isTablet = ((FlipboardActivity)getContext()).isHardwareAccelerated2();
        postDeferredRender();
    }

    public final void scheduleTextureLoad() {
        // Only the first request since the counter was last cleared posts loadTask, 100 ms later;
        // later ones only raise the count.
        if (pendingLoads.getAndIncrement() == 0) {
            MainApp.instance.runOnMainThreadDelayed(100, loadTask);
        }
    }

    private void updateTexture(int i, LoadStats stats) {
        if (i < 0 || i >= flippables.size()) {
            return;
        }
        Page page = renderer.getPage(i);
        FlippableView flippable = flippables.get(i);
        // Distance from the current page sets the freshness windows: at distance 2, a page dirtied
        // less than 310 ms or made ready less than 160 ms before the pass started counts as
        // recent.
        final int range = i > currentPage ? i - currentPage : currentPage - i;
        final int rangeMillis = range * 30 + 100;
        boolean recentDirty = flippable.dirty && stats.startTime - flippable.dirtyTime < 250 + 30 * range;
        boolean recentReady = flippable.ready && stats.startTime - flippable.readyTime < rangeMillis;

        page.needsRedraw = false;
        // A page not needing upload is left alone unless dirty; a recently dirtied one is skipped,
        // and counted evicted if also recently ready; once the deadline has passed the rest are
        // deferred.
        if (!page.needsUpload) {
            if (!flippable.dirty) {
                return;
            }
            if (flippable.ready) {
                stats.visibleCount++;
            }
            if (recentDirty) {
                stats.skippedCount++;
                if (recentReady) {
                    stats.evictedCount++;
                }
                return;
            }
            if (stats.deadlinePassed) {
                stats.deferredCount++;
                return;
            } else {
                stats.updatedCount++;
            }
        } else {
            // For pages needing upload, only non-current pages that are recently ready, or not
            // ready but recently dirty, are held back.
            if (range > 0 && (recentReady || (!flippable.ready && recentDirty))) {
                stats.deferredCount++;
                return;
            }
            if (stats.deadlinePassed) {
                stats.deferredCount++;
                return;
            } else {
                stats.createdCount++;
            }
        }
        // A screenshot is taken only when no page is animating; a null screenshot leaves the dirty
        // flag set and counts as deferred.
        if (activePages.get() != 0) {
            stats.deferredCount++;
        } else {
            BitmapHolder bitmap = ScreenshotPool.instance.takeScreenshot(flippable);
            if (bitmap != null) {
                page.setBitmap(bitmap);
                flippable.dirty = false;
                flippable.ready = false;
            } else {
                stats.deferredCount++;
            }
        }
        // The deadline is checked after each page, so the page that crosses it still completes.
        if (!stats.deadlinePassed) {
            stats.deadlinePassed = System.currentTimeMillis() > stats.deadline;
        }
    }

	final void releaseDeferred() {
        // Without a screenshot pool the pass does nothing.
        if (ScreenshotPool.instance == null) {
            return;
        }
        final LoadStats stats = this.loadStats;
        // Request count at the start, compared at the end to detect requests made during this
        // pass.
        int oldCount = pendingLoads.get();
        stats.startTime = System.currentTimeMillis();
        // Each pass has a 50 ms budget.
        stats.deadline = stats.startTime + 50;
        stats.queuedCount = 0;
        stats.deferredCount = 0;
        stats.evictedCount = 0;
        stats.skippedCount = 0;
        stats.updatedCount = 0;
        stats.createdCount = 0;
        stats.deadlinePassed = false;

        final int size = flippables.size();

        // skip texture loading while many pages are animating
        if (activePages.get() >= 3) {
            return;
        }

        // queue pages outside the texture range for redraw
        final int range = this.textureRange;
        // Example: currentPage 5 and range 2 mark pages 2, 1 and 0; pages already flagged are left
        // alone and not counted.
        for (int i = currentPage-range-1; i >= 0; i--) {
            Page p = renderer.getPage(i);
            if (!p.needsUpload && !p.needsRedraw) {
                p.needsRedraw = true;
                stats.queuedCount++;
            }
        }
        final int preloadAhead = 9 - range;
        // With range 2 the ahead window is 7, so pages from currentPage+8 on are marked.
        for (int i = currentPage+preloadAhead+1; i < size; i++) {
            Page p = renderer.getPage(i);
            if (!p.needsUpload && !p.needsRedraw) {
                p.needsRedraw = true;
                stats.queuedCount++;
            }
        }

        // Marking still happens during one or two active animations, but texture updates wait
        // until none are running.
        if (activePages.get() > 0) {
            return;
        }


        // update textures in order of distance from the current page
        if (!ScreenshotPool.instance.hasSpareBitmap() || !renderer.tryAcquireLock("checkTextures")) {
            MainApp.instance.runOnMainThreadDelayed(50, loadTask);
            return;
        }
        try {
            // Order is current, then +1, -1, +2, -2 and so on, so the nearest pages use the budget
            // first; each side stops at its own limit.
            updateTexture(currentPage, stats);
            final int distance = Math.max(range, preloadAhead);
            for (int i = 1; i <= distance; i++) {
                if (i <= preloadAhead) {
                    updateTexture(currentPage+i, stats);
                }
                if (i <= range) {
                    updateTexture(currentPage-i, stats);
                }
            }

            if (activePages.get() == 0) {
                boolean deferred = (stats.deferredCount + stats.skippedCount + stats.evictedCount) > 0;
                // The counter is cleared only if nothing was held back and no request came in
                // since oldCount was read; otherwise the task runs again in 50 ms.
                if (!deferred && pendingLoads.compareAndSet(oldCount, 0)) {
                    return;
                }
                MainApp.instance.runOnMainThreadDelayed(50, loadTask);
            }
        } finally {
            renderer.releaseLock();
        }
    }

    @Override
    protected final void onPageSelected(int index) {
        FlippableView flippable = flippables.get(index);
        // Both flags are cleared before super handles the selection, so updateTexture treats the
        // page as clean unless it needs upload.
        flippable.ready = false;
        flippable.dirty = false;
        super.onPageSelected(index);
    }

	public final synchronized int getRelativeIndex(View view) {
        int position = flippables.indexOf(view);
        // Returns position minus currentPage, negative for views before the current one.
        return position - currentPage;
	}

	public synchronized void bindPage(int viewIndex) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
            throw new RuntimeException("Wrong thread, swapFlippableView must be called on the UI thread");

        // A warning is logged when clamping changes the index; selecting the page that is already
        // current does nothing.
        int fixedViewIndex = Compression.clamp(viewIndex, flippables.size()-1);
        if (fixedViewIndex != viewIndex) {
            logger.warn("Invalid index set in SetCurrentViewIndex (%s). Valid range = 0 - %s. Clamped to %s", viewIndex, flippables.size()-1, fixedViewIndex);
        }

        // If we're already at the page we're trying to set, we're done
        if (fixedViewIndex == currentPage) {
            return;
        }

		flippables.get(fixedViewIndex).setCurrent(true);

        // Unselect the previous page
        if (currentPage >= 0 && currentPage < flippables.size())
		    flippables.get(currentPage).setCurrent(false);

        currentPage = fixedViewIndex;

        // Positions are set directly with no animation: 0 for pages before the new current page
        // and PI from it onward.
        for (int i = 0; i < fixedViewIndex; i++)
            renderer.getPage(i).setPosition(0f);

        for (int i = fixedViewIndex; i < flippables.size(); i++)
            renderer.getPage(i).setPosition((float)Math.PI);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // Don't call measure if we are already the correct size.
        if (glView.getMeasuredWidth() != (MeasureSpec.getSize(widthMeasureSpec)) ||
                glView.getMeasuredHeight() != MeasureSpec.getSize(heightMeasureSpec)) {
            glView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        for (FlippableView view : flippables) {
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        renderer.acquireLock("onLayout");
        try {
            if(flippables.size() > 0) {
                final int width = r-l;
                final int height = b-t;

                // Runs under the renderer lock; the renderer pages and both book ends are laid out
                // from the width and height fields, and nothing is laid out when the list is
                // empty.
                for (int i = flippables.size() - 1; i >= 0; i--) {
                    flippables.get(i).layout(0, 0, width, height);
                    renderer.getPage(i).layout(vertical, this.width, this.height, this.width, this.height, 0, 0);
                }
                renderer.getStartBookEnd().layout(vertical, this.width, this.height, this.width, this.height, 0, 0);
                renderer.getEndBookEnd().layout(vertical, this.width, this.height, this.width, this.height, 0, 0);
            }
        } finally {
            renderer.releaseLock();
        }
    }

    public final void animateFlip(View fromView, View toView, FlippableView fromFlippable, Runnable endTask) {
        // Without a flip-enabled source wrapper the end task runs at once and no animation is
        // built.
        if (fromFlippable == null || !fromFlippable.isFlipEnabled()) {
            if (endTask != null) endTask.run();
            return;
        }
        // A target with no size yet is measured exactly to the source's size before its screenshot
        // is taken.
        if (toView.getWidth() <= 0 || toView.getHeight() <= 0) {
            toView.measure(MeasureSpec.makeMeasureSpec(fromView.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fromView.getHeight(), MeasureSpec.EXACTLY));
            toView.layout(0, 0, toView.getMeasuredWidth(), toView.getMeasuredHeight());
        }

        int[] fromOffset = AndroidUtil.getScreenOffset(fromView);
        int width = fromView.getRight() - fromView.getLeft();
        int height = fromView.getBottom() - fromView.getTop();

        // Both swipe pages take the source's size and screen offset, share the source wrapper as
        // container, and are linked as previous and next.
        SwipePage fromPage = new SwipePage(this, fromView, renderer);
        fromPage.layout(true, width, height, this.width, this.height, fromOffset[0], fromOffset[1]);
        fromPage.setBitmap(ScreenshotPool.instance.takeScreenshot(fromView));
        fromPage.setContainer(fromFlippable);

        SwipePage toPage = new SwipePage(this, toView, renderer);
        toPage.layout(true, width, height, this.width, this.height, fromOffset[0], fromOffset[1]);
        toPage.setBitmap(ScreenshotPool.instance.takeScreenshot(toView));
        toPage.setContainer(fromFlippable);
        toPage.setPosition(0f);
        toPage.resetAnimation();

        toPage.setPreviousPage(fromPage);
        fromPage.setNextPage(toPage);

        // The end task is queued on the renderer's UI queue after the tiles are added, not run
        // now.
        renderer.addTile(toPage);
        renderer.addTile(fromPage);
        renderer.getGLView().requestRender();
        if (endTask != null) renderer.queueUiTask(endTask);
    }

    public static boolean isInFlippable(View view) {
        View v = view;
        // Walks up the parents to the nearest FlippableView; a null or non-View parent gives
        // false.
        while (!(v instanceof FlippableView)) {
            ViewParent ps = v.getParent();
            if (ps == null || !(ps instanceof View)) {
                return false;
            }
            v = (View)ps;
        }
        return ((FlippableView)v).isFlipEnabled();
    }
}
