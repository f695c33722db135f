package flipboard.gui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.flipper.FlipContainer;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.SyncEvent;
import flipboard.service.User;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root view of the TOC screen: the cover page and the section pages, flipped as one book. It is
 * the TileHandler of its tiles, so it runs edit mode (long-press, drag to reorder, X to remove)
 * and rebuilds its pages whenever the user's sections change.
 */
public class TocView extends FlipContainer implements TileHandler, DragContainer, Observer {
    final List pages = new ArrayList();
    /**
     * Tiles by section, so a rebuild moves existing tiles instead of making new ones.
     */
    final Map tiles = new HashMap();
    DragController dragController;
    /**
     * The latest touch before a drag, handed to a new DragController so the tile stays under the finger.
     */
    MotionEvent lastTouch;
    boolean editing;
    int pendingCount;

    public TocView(Context context) {
        super(context);
        updatePages();
    }

    /**
     * Page to show first, e.g. the one saved before a restart.
     */
    public final void setPosition(int position) {
        if (position > 0 && position < flippables.size()) {
            bindPage(position);
        }
    }

    public final int getCurrentPosition() {
        return getCurrentPage();
    }

    /**
     * Lays the user's visible sections out on pages: the cover page holds the cover stories and
     * as many sections as its grid takes, every further page a full grid, and the last page ends
     * with the tile that opens the content drawer.
     */
    final void updatePages() {
        User user = MainApp.instance.getUser();
        Section cover = user.getCoverStoriesSection();
        List sections = new ArrayList(user.getVisibleSections());
        sections.remove(cover);
        int pageIndex = 0;
        int next = 0;
        boolean lastPage;
        Map unused = new HashMap(tiles);
        do {
            TOCPage page;
            if (pageIndex < pages.size()) {
                page = (TOCPage) pages.get(pageIndex);
            } else {
                boolean coverPage = pageIndex == 0 && cover != null;
                page = (TOCPage) View.inflate(getContext(), coverPage ? R.layout.toc_cover_page : R.layout.toc_page, null);
                page.setHandler(this);
                pages.add(page);
                addFlippable(page);
            }
            int capacity = page.tilesContainer.rows * page.tilesContainer.columns;
            // The last page keeps a slot for the tile that opens the content drawer.
            lastPage = sections.size() - next < capacity;
            int end = Math.min(sections.size(), next + capacity);
            List pageItems = new ArrayList(sections.subList(next, end));
            if (page instanceof TOCCoverPage) {
                pageItems.add(0, cover);
            }
            page.updateTiles(pageItems, unused);
            page.setOverlayShown(lastPage);
            for (int i = page.tilesContainer.getChildCount() - 1; i >= 0; i--) {
                View child = page.tilesContainer.getChildAt(i);
                if (child instanceof TileContainer) {
                    tiles.put(((TileContainer) child).tocItem, child);
                }
            }
            next = end;
            pageIndex++;
        } while (!lastPage);
        // Pages that no longer hold sections go, and tiles of removed sections leave their grid.
        while (pages.size() > pageIndex) {
            TOCPage page = (TOCPage) pages.remove(pages.size() - 1);
            removeFlippable(page);
        }
        for (Object section : unused.keySet()) {
            View tile = (View) tiles.remove(section);
            if (tile != null && tile.getParent() instanceof TOCPage.TilesContainer) {
                ((TOCPage.TilesContainer) tile.getParent()).removeView(tile);
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            TOCPage page = (TOCPage) pages.get(i);
            page.setPageIndex(i);
            page.currentPage = i + 1;
            page.totalPages = pages.size();
            page.requestLayout();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MainApp.instance.getUser().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MainApp.instance.getUser().removeObserver(this);
        super.onDetachedFromWindow();
    }

    // (from Observer) user events arrive on any thread; pages are rebuilt on the main thread
    @Override
    public void onEvent(Object source, Object event, Object arg) {
        if (event == SyncEvent.SECTIONS_CHANGED) {
            synchronized (this) {
                pendingCount++;
            }
            MainApp.instance.runOnMainThread(new TocRebuildRunnable(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a tile is dragged the drag gets every touch, so the pages don't flip.
        if (dragController != null && dragController.isDragging()) {
            dragController.onTouchEvent(ev);
            return true;
        }
        if (lastTouch != null) {
            lastTouch.recycle();
        }
        lastTouch = MotionEvent.obtain(ev);
        return super.dispatchTouchEvent(ev);
    }

    // (from TileHandler)
    @Override
    public final boolean isEditing() {
        return editing;
    }

    @Override
    public final void stopEditing() {
        if (editing) {
            editing = false;
            new DragController(this, getLayouts(), currentPage, DragState.editing).cancelEditing();
            dragController = null;
        }
    }

    @Override
    public final void onTileTapped() {
        stopEditing();
    }

    /**
     * A long press starts edit mode on every page and picks the tile up.
     */
    @Override
    public final void onTileLongPress(View tile) {
        if (!(tile instanceof EditableItem) || !((EditableItem) tile).isEditable()) {
            return;
        }
        editing = true;
        dragController = new DragController(this, getLayouts(), currentPage, DragState.editing);
        dragController.setChildrenState(DragState.editing, DragState.editing);
        if (lastTouch != null) {
            dragController.onTouchEvent(lastTouch);
        }
        dragController.startDrag(tile);
    }

    @Override
    public final synchronized int getPendingCount() {
        return pendingCount;
    }

    /**
     * The dropped tile's new place becomes the section's place in the user's list.
     */
    @Override
    public final void onDragEnd() {
        DragController controller = dragController;
        dragController = null;
        if (controller == null || !(controller.dragView instanceof TileContainer)) {
            return;
        }
        Section section = ((TileContainer) controller.dragView).tocItem;
        User user = MainApp.instance.getUser();
        List sections = new ArrayList(user.getVisibleSections());
        sections.remove(user.getCoverStoriesSection());
        int from = sections.indexOf(section);
        int to = controller.getAllEditableViews().indexOf(controller.dragView);
        if (from >= 0 && to >= 0 && from != to) {
            // moveSection takes places in the user's whole list (hidden sections included) after the cover
            user.moveSection(user.sections.indexOf(section) - 1, user.sections.indexOf(sections.get(to)) - 1);
        }
    }

    final List getLayouts() {
        List layouts = new ArrayList(pages.size());
        for (Object page : pages) {
            layouts.add(((TOCPage) page).tilesContainer);
        }
        return layouts;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No page flips while editing; touches go to the tiles.
        return !editing && super.onInterceptTouchEvent(ev);
    }
}
