/*
 * Lays out children in equal-sized cells, row by row from the top left, in a fixed number of
 * columns. onMeasure derives the cell size from the offered size, the rows, the columns, the gaps
 * and the inset factors, and measures every child to exactly one cell. onLayout then walks the
 * cells and places each child, animating those that were already placed in an earlier pass when
 * the grid sits inside a flippable container. The cell size and padding computed in onMeasure are
 * shared state that onLayout and getCellRect need, so measuring must happen first.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import flipboard.gui.flipper.FlipContainer;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Arranges items in a grid, filling each row before the next.  Aligned to top left.
 *
 */
public class DynamicGridLayout extends ContainerView {

    public static final Logger2 testLog = Logger2.getLogger("test");

    private static final Rect EMPTY_RECT = new Rect();
    /**
     * Insets equal to one gap on every side by default.
     */
    static final RectF DEFAULT_BOUNDS = new RectF(1,1,1,1);

    int rows = 3;
    int columns = 2;
    int horizontalGap = 5;
    int verticalGap = 5;
    int cellWidth;
    int cellHeight;

    int layoutPass = 0;
    /**
     * Children placed in the previous layout pass; only these are animated to new cells.
     */
    final Set visibleChildren = new HashSet();
    final Rect padding = new Rect();
    RectF insetFactors = DEFAULT_BOUNDS;
    Rect animationBounds;

    /**
     * Computes the bounds of the cell at the given index, reusing the given rect when it is not null.
     */
    static Rect getCellRect(DynamicGridLayout layout, int index, Rect rect) {
        // Cells fill row by row: with 2 columns, index 3 is column 1 of row 1.
        int column = index % layout.columns;
        int row = index / layout.columns;
        if (rect == null) {
            rect = new Rect();
        }
        int left = layout.padding.left;
        rect.left = column * (layout.cellWidth + layout.horizontalGap) + left;
        rect.top = layout.padding.top + row * (layout.cellHeight + layout.verticalGap);
        rect.right = rect.left + layout.cellWidth;
        rect.bottom = rect.top + layout.cellHeight;
        return rect;
    }

    public DynamicGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public final void setRows(int rows) {
        this.rows = rows;
        // Also resets the column count to 2, so setColumnCount must be called after setRows.
        this.columns = 2;
    }

    public final void setColumnCount(int columns) {
        this.columns = columns;
    }

    public final void setGaps(int horizontalGap, int verticalgap) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalgap;
    }

    public final void setAnimationBounds(Rect animationBounds) {
        if (animationBounds == null) {
            // Null becomes a shared empty rect.
            this.animationBounds = EMPTY_RECT;
        } else {
            this.animationBounds = animationBounds;
        }
    }

    public final void setInsetFactors(RectF insetFactors) {
        this.insetFactors = insetFactors;
    }

    protected int getAnimationDuration() {
        return 300;
    }

    public static void bringAllToFront(List children) {
        for (Object o : children) {
            View view = (View)o;
            view.bringToFront();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sw = MeasureSpec.getSize(widthMeasureSpec);
        int sh = MeasureSpec.getSize(heightMeasureSpec);

        // Outer padding is a fraction of the gap, rounded to the nearest pixel: factor 1 with a
        // 5-pixel gap gives 5.
        padding.left = (int)(horizontalGap * insetFactors.left + 0.5f);
        padding.right = (int)(horizontalGap * insetFactors.right + 0.5f);
        padding.top = (int)(verticalGap * insetFactors.top + 0.5f);
        padding.bottom = (int)(verticalGap * insetFactors.bottom + 0.5f);

        // The gaps between cells and the padding are taken out before dividing: 500 wide, 5
        // padding each side and one 5-pixel gap over 2 columns gives (500 - 10 - 5) / 2 = 242,
        // with the remainder left unused.
        this.cellWidth = (sw - (padding.left + padding.right) - this.horizontalGap * (this.columns - 1)) / this.columns;
        this.cellHeight = (sh - (padding.top + padding.bottom) - this.verticalGap * (this.rows - 1)) / this.rows;

        int spec = MeasureSpec.makeMeasureSpec(this.cellWidth, MeasureSpec.EXACTLY);
        int cellHeightMeasureSpec = MeasureSpec.makeMeasureSpec(this.cellHeight, MeasureSpec.EXACTLY);
        for (int i = getChildCount(); --i >= 0; ) {
            View child = getChildAt(i);
            child.measure(spec, cellHeightMeasureSpec);
        }

        setMeasuredDimension(sw, sh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() <= 0) {
            return;
        }

        int cellWidth = this.cellWidth;
        int cellHeight = this.cellHeight;
        int childIndex = 0;
        // Fill each row before the next
        for (int y = padding.top; ; y += verticalGap + cellHeight) {
            for (int x = padding.left, i = 0, n = this.columns; i < n; i++, x += horizontalGap + cellWidth) {
                // Once all children are placed, the pass is counted and the current children are
                // remembered, so the next layout animates them from where they now sit.
                if (childIndex >= getChildCount()) {
                    layoutPass++;
                    visibleChildren.clear();
                    for (int ii = getChildCount(); --ii >= 0; ) {
                        visibleChildren.add(getChildAt(ii));
                    }
                    return;
                }
                View view = getChildAt(childIndex++);
                Rect child = new Rect(x, y, x + cellWidth, y + cellHeight);

                // New children, or any child outside a flippable container, jump straight into
                // their cell.
                if (visibleChildren.contains(view) && FlipContainer.isInFlippable(this)) {
                    AndroidUtil.animateLayout(view, child, getAnimationDuration(), this.animationBounds);
                } else {
                    view.layout(child.left, child.top, child.right, child.bottom);
                }
            }
        }
    }
}
