/*
 * Drives drag-to-reorder across a list of DynamicGridLayout grids that all sit inside one
 * container view. startDrag adds a placeholder copy of the touched view to the container and
 * schedules DragMoveRunnable and DragStartRunnable. onTouchEvent then feeds move and up events:
 * moveDragView reorders the shared childViews list as the drag center crosses cells, and the up
 * event animates the placeholder into the drop cell and hands off to DragEndRunnable. Touch points
 * are kept relative to the active grid through gridLeft and gridTop, which captureLayout
 * recomputes whenever that grid's layoutPass changes.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DragController {
    ViewGroup container;
    /**
     * Grids managed by this controller; layoutIndex picks the one that drag, reorder and drop act
     * on.
     */
    List layouts;
    int layoutIndex;
    /**
     * Becomes dragging in DragStartRunnable, editing on drop, and normal again through
     * cancelEditing.
     */
    DragState state;
    int rawX;
    int rawY;
    /**
     * Distance from the drag view's top-left corner to the touch point at drag start, so the view
     * keeps its grip point under the finger while it moves.
     */
    int offsetX;
    int offsetY;
    /**
     * Offset of the active grid inside the container, summed by captureLayout; rawX and rawY are
     * stored with this offset already subtracted.
     */
    int gridLeft;
    int gridTop;
    /**
     * The grid's layoutPass when childViews was captured; a different value later means the grid
     * was laid out again and triggers a recapture.
     */
    int gridIndex;
    View dragView;
    /**
     * Copy of the dragged item that lives in the container, not the grid, so it can float above
     * every grid.
     */
    View placeholderView;
    int dragWidth;
    int dragHeight;
    /**
     * Grid children sorted top to bottom, then left to right, so index i matches the cell that
     * getCellRect returns for i.
     */
    List childViews;
    /**
     * Index in childViews where the drag view sits now, which is where it lands on release.
     */
    int dropIndex;

    DragController(ViewGroup containerView, List layouts, int layoutIndex, DragState dragState) {
        this.container = containerView;
        this.layouts = layouts;
        this.layoutIndex = layoutIndex;
        // A null starting state is treated as normal.
        this.state = dragState == null ? DragState.normal : dragState;
    }

    public final boolean isDragging() {
        return this.dragView != null;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        DynamicGridLayout layout;
        // The low 8 bits hold the action: 0 (down) and 2 (move) update the pointer, 1 (up)
        // performs the drop, and any other action is ignored.
        switch (event.getAction() & 255) {
            case 0:
            case 2:
                this.rawX = (int) event.getRawX();
                this.rawY = (int) event.getRawY();
                // Converts to grid coordinates, e.g. raw x 500 with gridLeft 100 gives 400.
                this.rawX -= this.gridLeft;
                this.rawY -= this.gridTop;
                if (this.dragView != null) {
                    layout = (DynamicGridLayout) this.layouts.get(this.layoutIndex);
                    // Recaptures when the grid has been laid out again since the last capture, so
                    // cell positions and the grid offset are current.
                    if (this.gridIndex != layout.layoutPass) {
                        captureLayout(false);
                    }
                    moveDragView(this.rawX - this.offsetX, this.rawY - this.offsetY);
                }
                break;
            case 1:
                if (this.dragView != null) {
                    layout = (DynamicGridLayout) this.layouts.get(this.layoutIndex);
                    if (this.gridIndex != layout.layoutPass) {
                        captureLayout(false);
                    }
                    // The drop cell in grid coordinates; offsetRect is the same cell shifted into
                    // container coordinates, where the placeholder lives.
                    Rect childRect = DynamicGridLayout.getCellRect(layout, this.dropIndex, null);
                    Rect offsetRect = new Rect(childRect);
                    offsetRect.offset(this.gridLeft, this.gridTop);
                    if (this.placeholderView instanceof EditableItem) {
                        ((EditableItem) this.placeholderView).setDragState(DragState.editing, true);
                    }
                    // The hidden drag view is snapped straight into its cell while the placeholder
                    // animates there; DragEndRunnable then shows the drag view and later removes
                    // the placeholder.
                    this.dragView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
                    ((EditableItem) this.dragView).setDragState(DragState.editing, false);
                    this.state = DragState.editing;
                    AndroidUtil.animateToRect(this.placeholderView, offsetRect, layout.getAnimationDuration(), layout.padding, new DragEndRunnable(this));
                    // Restacks the children in their sorted screen order.
                    DynamicGridLayout.bringAllToFront(this.childViews);
                    if (this.container instanceof DragContainer) {
                        ((DragContainer) this.container).onDragEnd();
                    }
                }
                break;
            default:
                break;
        }
        // Always returns false, so the event is never reported as consumed.
        return false;
    }

    /**
     * Grows r to the placeholder's bounds widened by the grid padding; moveDragView calls it
     * before and after a move so the invalidated area covers both the old and the new spot.
     */
    private void unionChildRect(Rect r) {
        DynamicGridLayout layout = (DynamicGridLayout) this.layouts.get(this.layoutIndex);
        Rect padding = layout.padding;
        r.union(this.placeholderView.getLeft() - padding.left, this.placeholderView.getTop() - padding.top, this.placeholderView.getRight() + padding.right, padding.bottom + this.placeholderView.getBottom());
    }

    /**
     * x and y are the drag view's top-left corner in grid coordinates.
     */
    final void moveDragView(int x, int y) {
        DynamicGridLayout layout = (DynamicGridLayout) this.layouts.get(this.layoutIndex);
        Rect dirty = new Rect();
        unionChildRect(dirty);
        this.dragView.layout(x, y, this.dragWidth + x, this.dragHeight + y);
        // The placeholder is positioned in container coordinates, so the grid offset is added
        // back.
        this.placeholderView.layout(this.gridLeft + x, this.gridTop + y, (this.gridLeft + x) + this.dragWidth, (this.gridTop + y) + this.dragHeight);
        unionChildRect(dirty);
        this.container.invalidate(dirty);
        // The center of the dragged view decides the target cell, e.g. x 40 and width 200 give
        // 140.
        int dragX = x + this.dragWidth / 2;
        int dragY = y + this.dragHeight / 2;
        Rect childRect = new Rect();
        // find the editable cell under the center of the dragged view
        for (int i = this.childViews.size() - 1; i >= 0; i--) {
            Object child = (View) this.childViews.get(i);
            if (child instanceof EditableItem) {
                DynamicGridLayout.getCellRect(layout, i, childRect);
                if (childRect.contains(dragX, dragY)) {
                    // A swap happens only when the center enters a different, editable cell; the
                    // center in its own cell or in a non-editable cell ends the search with no
                    // change.
                    if (!(i == this.dropIndex || !((EditableItem) child).isEditable())) {
                        // Example: dropIndex 2 and i 5 give start 2; removing index 2 shifts
                        // children 3 to 5 down by one, the drag view is inserted at 5, and every
                        // cell from 2 on animates.
                        int start = Math.min(i, this.dropIndex);
                        Object[] logArgs = new Object[]{Integer.valueOf(this.dropIndex), Integer.valueOf(i)};
                        if (this.childViews.remove(this.dropIndex) != this.dragView) {
                            Object[] removeArgs = new Object[]{Integer.valueOf(this.dropIndex)};
                        }
                        this.dropIndex = i;
                        this.childViews.add(this.dropIndex, this.dragView);
                        // move the shifted cells to their new positions
                        for (i = this.childViews.size() - 1; i >= start; i--) {
                            View childView = (View) this.childViews.get(i);
                            if (childView != this.dragView) {
                                AndroidUtil.animateToRect(childView, DynamicGridLayout.getCellRect(layout, i, null), layout.getAnimationDuration(), layout.padding);
                            }
                        }
                        return;
                    }
                    return;
                }
                continue;
            }
        }
    }

    /**
     * v must implement EditableItem and be a child of the active grid, or the casts and the drop
     * index fail.
     */
    final void startDrag(View v) {
        this.dragView = v;
        this.placeholderView = ((EditableItem) v).getEditView(false);
        this.layouts.get(this.layoutIndex);
        this.dragWidth = v.getMeasuredWidth();
        this.dragHeight = v.getMeasuredHeight();
        // The initial capture records the grip offset and the starting dropIndex.
        captureLayout(true);
        int dragX = v.getLeft();
        int dragY = v.getTop();
        this.placeholderView.layout(dragX + this.gridLeft, dragY + this.gridTop, v.getRight() + this.gridLeft, v.getBottom() + this.gridTop);
        // The placeholder is added while invisible; DragMoveRunnable positions it after 20 ms and
        // DragStartRunnable shows it after 100 ms.
        this.placeholderView.setVisibility(4);
        this.container.addView(this.placeholderView);
        MainApp.instance.runOnMainThreadDelayed(20L, new DragMoveRunnable(this));
        MainApp.instance.runOnMainThreadDelayed(100L, new DragStartRunnable(this, v));
    }

    /**
     * initial is true only from startDrag; later recaptures keep the grip offset already taken.
     */
    private void captureLayout(boolean initial) {
        DynamicGridLayout layout = (DynamicGridLayout) this.layouts.get(this.layoutIndex);
        int numChildren = layout.getChildCount();
        // Turns rawX back into container coordinates before the offset changes, e.g. with 400 and
        // an old offset of 100 it becomes 500, and a new offset of 150 leaves 350.
        this.rawX += this.gridLeft;
        this.rawY += this.gridTop;
        this.gridLeft = 0;
        this.gridTop = 0;
        View view = layout;
        // Sums offsets up the parent chain, so the grid must be a descendant of the container or
        // the walk runs past the root.
        while (view != this.container) {
            this.gridLeft += view.getLeft();
            this.gridTop += view.getTop();
            view = (View) view.getParent();
        }
        this.rawX -= this.gridLeft;
        this.rawY -= this.gridTop;
        this.gridIndex = layout.layoutPass;
        this.childViews = new ArrayList(numChildren);
        for (int i = 0; i < numChildren; i++) {
            view = layout.getChildAt(i);
            this.childViews.add(view);
            if (view == this.dragView) {
                if (initial) {
                    this.offsetX = this.rawX - view.getLeft();
                    this.offsetY = this.rawY - view.getTop();
                }
                this.dropIndex = i;
            }
        }
        // Sorting makes indexes follow screen order, so dropIndex is taken again from the sorted
        // list and the loop's raw value is replaced.
        sortChildren(this.childViews);
        this.dropIndex = this.childViews.indexOf(this.dragView);
    }

    /**
     * Across every grid, the drag view gets the first state and every other EditableItem child
     * gets the second.
     */
    void setChildrenState(DragState leafState, DragState selectedState) {
        for (DynamicGridLayout layout : (List<DynamicGridLayout>) this.layouts) {
            for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                View child = layout.getChildAt(i);
                if (child instanceof EditableItem) {
                    EditableItem item = (EditableItem) child;
                    if (child == this.dragView) {
                        item.setDragState(leafState, true);
                    } else {
                        item.setDragState(selectedState, true);
                    }
                }
            }
        }
    }

    private void sortChildren(List children) {
        Collections.sort(children, new ViewPositionComparator(this));
    }

    /**
     * Only the editing state is reset, and then every item returns to normal; true reports that a
     * reset happened, false covers normal and dragging.
     */
    public final boolean cancelEditing() {
        boolean result;
        switch (this.state) {
            case editing:
                setChildrenState(DragState.normal, DragState.normal);
                this.state = DragState.normal;
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Each grid's EditableItem children are sorted in screen order, and the grids are appended in
     * list order; listViews is cleared and reused for each grid.
     */
    public final List getAllEditableViews() {
        List allViews = new ArrayList();
        List listViews = new ArrayList();
        for (int layNum = 0; layNum < this.layouts.size(); layNum++) {
            DynamicGridLayout layout = (DynamicGridLayout) this.layouts.get(layNum);
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View chView = layout.getChildAt(i);
                if (chView instanceof EditableItem) {
                    listViews.add(chView);
                }
            }
            sortChildren(listViews);
            allViews.addAll(listViews);
            listViews.clear();
        }
        return allViews;
    }
}
