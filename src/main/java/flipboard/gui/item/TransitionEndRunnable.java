/*
 * Main-thread callback that tells the image item view its transition image has loaded;
 * TransitionImageLoadListener posts it.
 */
package flipboard.gui.item;

final class TransitionEndRunnable implements Runnable {
    final TransitionImageLoadListener owner;

    TransitionEndRunnable(TransitionImageLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.itemView.onTransitionImageLoaded();
    }
}
