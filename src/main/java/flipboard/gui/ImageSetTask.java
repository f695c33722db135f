/*
 * Applies a bitmap and a status label to a DownloadImageView in one deferred step, and swaps the
 * held bitmap only when it has changed. The label is kept only while imagesLog is enabled, and
 * every run refreshes the busy view with the stored animate flag.
 */
package flipboard.gui;

import flipboard.analytics.BitmapCache;
import flipboard.analytics.CachedBitmap;

final class ImageSetTask implements Runnable {
    final DownloadImageView view;
    final CachedBitmap image;
    final String text;
    final boolean animate;

    ImageSetTask(DownloadImageView v, CachedBitmap b, String msg, boolean animate) {
        this.view = v;
        this.image = b;
        this.text = msg;
        this.animate = animate;
    }

    @Override
    public final void run() {
        String messageToSet = null;
        // A different image releases the old bitmap first, stores the new one, then tells the view
        // that its bitmap and layout changed.
        if (this.image != this.view.bitmap) {
            if (this.view.bitmap != null) {
                Object[] objArr = new Object[]{this.view.bitmap, this.image};
                this.view.bitmap.release();
                this.view.bitmap = null;
            }
            this.view.bitmap = this.image;
            DownloadImageView.onBitmapChanged(this.view);
            DownloadImageView.onLayoutNeeded(this.view);
            // The follow-up redraw is posted only for a non-null image, with pageIndex between
            // -1 and 1 and no layout pending.
            if (this.image != null && this.view.pageIndex >= -1 && this.view.pageIndex <= 1 && !this.view.isLayoutRequested()) {
                BitmapCache.instance.postRunnable(new ImageSetFollowUpTask(this));
            }
        } else if (this.image != null) {
            // Same image as the one held: release() is called on the incoming one and the view
            // keeps its own.
            this.image.release();
        }
        DownloadImageView downloadImageView = this.view;
        if (DownloadImageView.imagesLog.isEnabled()) {
            messageToSet = this.text;
        }
        downloadImageView.label = messageToSet;
        this.view.invalidate();
        DownloadImageView.updateBusyView(this.view, this.animate);
    }
}
