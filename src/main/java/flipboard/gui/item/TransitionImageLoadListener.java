/*
 * One-shot listener on a transition image download: the first image change or reset unregisters
 * it. A loaded image leads to onTransitionImageLoaded on the main thread through
 * TransitionEndRunnable, while a reset logs a warning and shows an error toast.
 */
package flipboard.gui.item;

import flipboard.activities.FlipboardActivity;
import flipboard.analytics.CachedBitmap;
import flipboard.analytics.LoadState;
import flipboard.app.StringIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.ImageStateListener;
import flipboard.gui.ToastUtil;
import flipboard.service.MainApp;
import flipboard.util.Logger2;

final class TransitionImageLoadListener implements ImageStateListener {
    final ImageItemView itemView;
    final DownloadImageView imageView;

    TransitionImageLoadListener(ImageItemView item, DownloadImageView view) {
        this.itemView = item;
        this.imageView = view;
    }

    @Override
    public final void onImageChanged(CachedBitmap bitmap) {
        // Unregistering first means later image changes do not trigger the transition again.
        this.imageView.setImageStateListener((ImageStateListener) null);
        MainApp.instance.runOnMainThread(new TransitionEndRunnable(this));
    }

    /**
     * Intermediate load states are not acted on.
     */
    @Override
    public final void onStateChanged(LoadState state) {
    }

    @Override
    public final void onReset() {
        this.imageView.setImageStateListener((ImageStateListener) null);
        Logger2.mainLogger.warn("bitmap loading failed for transition view: %s", this.itemView.describeImage());
        // The view's context is cast to FlipboardActivity for the toast, so the view must live in
        // one.
        FlipboardActivity context = (FlipboardActivity) this.itemView.getContext();
        ToastUtil.showError(context, context.getResources().getString(StringIds.imageLoadFailed));
    }
}
