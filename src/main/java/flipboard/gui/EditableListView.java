package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import flipboard.service.MainApp;

import java.util.TimerTask;

/**
 * A list whose rows can be dragged into a new order while it is expanded (edit mode). Holding a
 * row near the top or bottom edge scrolls the list; the list change listener hears the row picked
 * up (onDrop), each move (onMove) and its release (onRemove).
 */
public class EditableListView extends ListView {
    /**
     * Height of the band at each edge where a dragged row scrolls the list.
     */
    static final int EDGE = 40;

    ItemMoveListener listChangeListener;
    /**
     * Set only while a row is dragged; the scroll tasks stop once it is null.
     */
    ItemMoveListener dragListener;
    boolean expanded;
    int dragPosition = INVALID_POSITION;
    int dragX;
    /**
     * Offset from the edge at which the scroll tasks look for the row under the dragged one:
     * positive going up from the top edge, negative going down from the bottom edge.
     */
    int scrollStep;
    TimerTask scrollTask;

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setListChangeListener(ItemMoveListener listener) {
        this.listChangeListener = listener;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        invalidateViews();
    }

    final int getScrollOffset() {
        return getPaddingTop();
    }

    final int getMaxOffset() {
        return getHeight() - getPaddingBottom();
    }

    final boolean canScrollUp() {
        return canScrollVertically(-1);
    }

    final boolean canScrollDown() {
        return canScrollVertically(1);
    }

    final void stopScrolling() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
    }

    /**
     * Moves the dragged row to the row found at height y.
     */
    static void scrollToOffset(EditableListView list, int y) {
        int position = list.pointToPosition(list.dragX, y);
        if (position != INVALID_POSITION && position != list.dragPosition && list.dragListener != null) {
            list.dragListener.onMove(list.dragPosition, position);
            list.dragPosition = position;
        }
    }

    /**
     * While editing, a tap still reaches the row's buttons; a drag is taken over by the list.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!expanded || listChangeListener == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            dragX = (int) ev.getX();
            return false;
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && dragPosition != INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!expanded || listChangeListener == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = pointToPosition(x, y);
                dragX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragListener == null && dragPosition != INVALID_POSITION) {
                    // The row is picked up with the first move.
                    dragListener = listChangeListener;
                    dragListener.onDrop(getItemAtPosition(dragPosition));
                }
                if (dragListener != null) {
                    dragX = x;
                    scrollToOffset(this, y);
                    if (y < getScrollOffset() + EDGE && canScrollUp()) {
                        startScrolling(EDGE / 2, new EditableListScrollUpTask(this));
                    } else if (y > getMaxOffset() - EDGE && canScrollDown()) {
                        startScrolling(-EDGE / 2, new EditableListScrollDownTask(this));
                    } else {
                        stopScrolling();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopScrolling();
                if (dragListener != null) {
                    ItemMoveListener listener = dragListener;
                    dragListener = null;
                    listener.onRemove(getItemAtPosition(dragPosition));
                }
                dragPosition = INVALID_POSITION;
                break;
        }
        return true;
    }

    private void startScrolling(int step, TimerTask task) {
        // A scroll already running in the same direction keeps going.
        if (scrollTask != null && scrollStep == step) {
            return;
        }
        stopScrolling();
        scrollStep = step;
        scrollTask = task;
        MainApp.instance.timer.schedule(task, 0, 50);
    }
}
