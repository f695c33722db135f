/*
 * Runnable that re-runs a card's updateState; FeedCardView posts it to the main thread after a
 * failed image load.
 */
package flipboard.gui;

final class StateUpdateTask implements Runnable {
    final FeedCardView outer;

    StateUpdateTask(FeedCardView outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.updateState();
    }
}
