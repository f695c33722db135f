/*
 * Calls the view's releaseDeferred; postDeferredRender runs it on the main thread.
 */
package flipboard.gui.flipper;

final class RenderRunnable implements Runnable {

    final FlipView view;

    RenderRunnable(FlipView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.releaseDeferred();
    }
}
