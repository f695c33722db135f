package flipboard.gui.flipper;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Flips through the pages of one view that lays its content out side by side, one page per view
 * width (a paginated web page). A page's screenshot is taken with the attached views scrolled to
 * that page; the last view attached is the one drawn.
 */
public abstract class FlipperView extends FlipView {
    protected float density;
    protected float scaledHeight;
    protected int contentHeight;
    public int pageCount;
    public int flipCount;
    boolean selectingText;
    private final List<View> attachedViews = new ArrayList<View>();

    public FlipperView(Context context) {
        super(context);
    }

    /**
     * Adds a view that shows the pages. Views other than this flipper are scrolled to the page
     * shown.
     */
    public final void attachView(View view) {
        attachedViews.add(view);
    }

    private View getPageView() {
        return attachedViews.isEmpty() ? null : attachedViews.get(attachedViews.size() - 1);
    }

    private void scrollToPage(int index) {
        for (View view : attachedViews) {
            if (view != this) {
                view.scrollTo(index * getWidth(), 0);
            }
        }
    }

    /**
     * Sets the number of pages the content was laid out in, and makes a flip page for each.
     */
    public final void setPageCount(int count) {
        if (count < 1) {
            count = 1;
        }
        renderer.acquireLock("setPageCount");
        try {
            if (renderer.getStartBookEnd() == null) {
                Page b = new Page(this, null, renderer);
                b.setPosition(0f);
                renderer.setStartBookEnd(b);
                b = new Page(this, null, renderer);
                b.setPosition((float) Math.PI);
                renderer.setEndBookEnd(b);
            }
            while (renderer.getPageCount() > count) {
                renderer.removePage(renderer.getPageCount() - 1);
            }
            while (renderer.getPageCount() < count) {
                int index = renderer.getPageCount();
                Page page = new Page(this, getPageView(), renderer);
                page.setPosition(index < currentPage ? 0f : (float) Math.PI);
                if (getWidth() > 0) {
                    page.layout(vertical, getWidth(), getHeight(), getWidth(), getHeight(), 0, 0);
                }
                renderer.addPage(page, index);
            }
            pageCount = count;
            if (currentPage >= count) {
                currentPage = count - 1;
            }
        } finally {
            renderer.releaseLock();
        }
        scrollToPage(currentPage);
        postDeferredRender();
    }

    @Override
    protected final int getPageCount() {
        return pageCount;
    }

    @Override
    protected final View getNextPage() {
        return currentPage < pageCount - 1 ? getPageView() : null;
    }

    @Override
    protected final View getPreviousPage() {
        return currentPage > 0 ? getPageView() : null;
    }

    @Override
    protected final BitmapHolder getPageContent(int index) {
        View view = getPageView();
        if (view == null || index < 0 || index >= pageCount || ScreenshotPool.instance == null) {
            return null;
        }
        scrollToPage(index);
        try {
            return ScreenshotPool.instance.takeScreenshot(view);
        } finally {
            scrollToPage(currentPage);
        }
    }

    @Override
    public void onFlipStarted(FlipDirection direction) {
        lastFlipIndex++;
        pageLayer = Math.max(pageLayer, currentPage + 1);
    }

    @Override
    public void onFlipCommitted(FlipDirection direction) {
        if ((direction == FlipDirection.NEXT && currentPage >= pageCount - 1)
                || (direction == FlipDirection.PREVIOUS && currentPage == 0)) {
            return;
        }
        renderer.acquireLock("flipCommitted");
        try {
            currentPage += direction == FlipDirection.NEXT ? 1 : -1;
        } finally {
            renderer.releaseLock();
        }
        flipCount++;
        renderer.queueUiTask(new Runnable() {
            @Override
            public void run() {
                scrollToPage(currentPage);
            }
        });
        glView.requestRender();
        flipReady = true;
    }

    @Override
    protected void animateToPage(int destinationPage) {
        flipCount += Math.abs(destinationPage - currentPage);
        super.animateToPage(destinationPage);
        renderer.queueUiTask(new Runnable() {
            @Override
            public void run() {
                scrollToPage(currentPage);
            }
        });
    }

    /**
     * Gives the current page and its neighbours a screenshot where they have none or need a new
     * one. Nothing is taken while a page is flipping.
     */
    @Override
    final void releaseDeferred() {
        if (ScreenshotPool.instance == null || paused || activePages.get() != 0) {
            return;
        }
        for (int i = Math.max(0, currentPage - 1); i <= currentPage + 1 && i < pageCount; i++) {
            Page page = renderer.getPage(i);
            if (page.needsUpload || page.needsRedraw) {
                BitmapHolder content = getPageContent(i);
                if (content != null) {
                    page.needsRedraw = false;
                    page.setBitmap(content);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        renderer.acquireLock("onLayout");
        try {
            if (renderer.getStartBookEnd() != null) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    renderer.getPage(i).layout(vertical, width, height, width, height, 0, 0);
                }
                renderer.getStartBookEnd().layout(vertical, width, height, width, height, 0, 0);
                renderer.getEndBookEnd().layout(vertical, width, height, width, height, 0, 0);
            }
        } finally {
            renderer.releaseLock();
        }
        if (changed) {
            scrollToPage(currentPage);
        }
    }

    /**
     * Marks every page for a new screenshot; the old textures are dropped on the next frame.
     */
    public void clearView() {
        renderer.acquireLock("clearView");
        try {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                renderer.getPage(i).needsRedraw = true;
            }
        } finally {
            renderer.releaseLock();
        }
        glView.requestRender();
    }

    /**
     * Gives the page screenshots back to the pool; they are taken again when needed.
     */
    public void releaseResources() {
        renderer.acquireLock("releaseResources");
        try {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                Page page = renderer.getPage(i);
                page.releaseBitmap();
                page.needsUpload = true;
            }
        } finally {
            renderer.releaseLock();
        }
    }

    /**
     * Lets the next long press on the page start a text selection, and starts one now.
     */
    public final void selectText() {
        selectingText = true;
        for (View view : attachedViews) {
            if (view != this) {
                view.performLongClick();
            }
        }
    }

    public final boolean isSelectingText() {
        return selectingText;
    }

    public final void endTextSelection() {
        selectingText = false;
    }
}
