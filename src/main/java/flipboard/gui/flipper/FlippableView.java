package flipboard.gui.flipper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Holds one page of a FlipContainer. Only the current page is shown; the others stay laid out
 * (INVISIBLE) so that their screenshots can be taken for the flip. A change in the content marks
 * the page dirty and ready and asks the container for a new texture.
 */
public final class FlippableView extends ViewGroup {
    public final View content;
    /** Set when the content changed and a new screenshot can be taken. */
    boolean ready;
    long readyTime;
    /** Set when the content was invalidated after its last screenshot. */
    boolean dirty;
    long dirtyTime;
    private boolean current;

    public FlippableView(View content, int index) {
        super(content.getContext());
        this.content = content;
        addView(content);
    }

    public final void setCurrent(boolean current) {
        this.current = current;
        setVisibility(current ? VISIBLE : INVISIBLE);
    }

    /**
     * Only the current page can be flipped from.
     */
    public final boolean isFlipEnabled() {
        return current;
    }

    /**
     * A tile flip inside this page goes on while the page is the current one on screen.
     */
    public final boolean isMoving() {
        return current && getWindowToken() != null;
    }

    private void contentChanged() {
        long now = System.currentTimeMillis();
        dirty = true;
        dirtyTime = now;
        ready = true;
        readyTime = now;
        ViewParent parent = getParent();
        if (parent instanceof FlipContainer) {
            ((FlipContainer) parent).scheduleTextureLoad();
        }
    }

    @Override
    public final ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        contentChanged();
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public final void onDescendantInvalidated(View child, View target) {
        contentChanged();
        super.onDescendantInvalidated(child, target);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        content.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        content.layout(0, 0, r - l, b - t);
        if (changed) {
            ready = true;
            readyTime = System.currentTimeMillis();
        }
    }
}
