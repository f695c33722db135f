/*
 * Main-thread step of the downward auto-scroll during a drag; does nothing once the list's
 * dragListener is null.
 */
package flipboard.gui;

final class EditableListScrollDownRunnable implements Runnable {
    final EditableListScrollDownTask task;

    EditableListScrollDownRunnable(EditableListScrollDownTask t) {
        this.task = t;
    }

    @Override
    public final void run() {
        if (this.task.listView.dragListener != null) {
            // Jumps to the max offset plus scrollStep, then stops at the bottom or scrolls on by
            // 30 px over 20 ms.
            EditableListView.scrollToOffset(this.task.listView, this.task.listView.getMaxOffset() + this.task.listView.scrollStep);
            if (!this.task.listView.canScrollDown()) {
                this.task.listView.stopScrolling();
            } else {
                this.task.listView.smoothScrollBy(30, 20);
            }
        }
    }
}
