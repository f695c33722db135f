/*
 * Runnable that tells a card's owner the card is ready; FeedCardView.updateState posts it with a
 * 100 ms delay.
 */
package flipboard.gui;

final class ImageRefreshTask implements Runnable {
    final FeedCardView outer;

    ImageRefreshTask(FeedCardView outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.owner.onNextPageReady(this.outer);
    }
}
