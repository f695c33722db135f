/*
 * Main-thread step of the upward auto-scroll during a drag; does nothing once the list's
 * dragListener is null.
 */
package flipboard.gui;

final class EditableListScrollUpRunnable implements Runnable {
    final EditableListScrollUpTask task;

    EditableListScrollUpRunnable(EditableListScrollUpTask t) {
        this.task = t;
    }

    @Override
    public final void run() {
        if (this.task.listView.dragListener != null) {
            // Moves to the scroll offset plus scrollStep, then stops at the top or scrolls on by
            // 30 px upward over 20 ms.
            EditableListView.scrollToOffset(this.task.listView, this.task.listView.getScrollOffset() + this.task.listView.scrollStep);
            if (!this.task.listView.canScrollUp()) {
                this.task.listView.stopScrolling();
            } else {
                this.task.listView.smoothScrollBy(-30, 20);
            }
        }
    }
}
