/*
 * Pauses a FlipView's GL surface when the renderer runs tasks queued by pauseRendering.
 */
package flipboard.gui.flipper;

final class GlPauseRunnable implements Runnable {

    final FlipView view;

    GlPauseRunnable(FlipView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.glView.onPause();
    }
}
