/*
 * Wraps one section's refresh as a Runnable, so it can run wherever a Runnable is accepted.
 */
package flipboard.service;

final class SectionRefreshTask implements Runnable {
    final User manager;
    final Section item;

    SectionRefreshTask(User this$0, Section s) {
        this.manager = this$0;
        this.item = s;
    }

    @Override
    public final void run() {
        this.item.refresh();
    }
}
