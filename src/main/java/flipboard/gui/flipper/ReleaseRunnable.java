/*
 * Retries postDeferredRender; resumeRendering posts it 500 ms after resuming, once the skip window
 * has ended.
 */
package flipboard.gui.flipper;

final class ReleaseRunnable implements Runnable {

    final FlipView view;

    ReleaseRunnable(FlipView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.postDeferredRender();
    }
}
