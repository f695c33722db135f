/*
 * Turns each download state change for a DownloadImageView into one setBitmap call carrying a
 * bitmap, a status text and an animate flag. The view is told the new state first. The state then
 * decides whether the view keeps its current bitmap, is cleared, or gets the downloaded image. On
 * Ready the payload must be an image within the size cap, and the callback detaches itself from
 * the request only while it is still the view's current callback.
 */
package flipboard.gui;

import flipboard.analytics.BitmapCache;
import flipboard.analytics.CachedFile;
import flipboard.analytics.DownloadRequest;
import flipboard.analytics.LoadCallback;
import flipboard.analytics.LoadState;

final class ImageLoadCallback extends LoadCallback {
    final DownloadImageView view;

    private ImageLoadCallback(DownloadImageView v) {
        this.view = v;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    ImageLoadCallback(DownloadImageView v, byte b) {
        this(v);
    }

    @Override
    public final void onEvent(Object request, Object state, Object payload) {
        DownloadRequest req = (DownloadRequest) request;
        LoadState loadState = (LoadState) state;
        CachedFile file = (CachedFile) payload;
        this.view.notifyStateChanged(loadState);
        switch (loadState) {
            case Loading:
                // While loading, the current bitmap stays and the animate flag is true.
                this.view.setBitmap(BitmapCache.instance.resolve(this.view.bitmap), null, true);
                return;
            case Ready:
                String ctype = file.getContentType();
                // A missing content type is accepted as an image.
                if (ctype == null || ctype.startsWith("image/")) {
                    long size = file.getSize();
                    // refuse images larger than 10 MB
                    if (size > 10485760) {
                        this.view.setBitmap(null, "too big: " + size, false);
                        return;
                    }
                    synchronized (this.view) {
                        // Checked under the view's lock, so a callback replaced by a newer load
                        // does not remove or release the newer one; markLoaded runs either way.
                        if (this.view.loadCallback == this) {
                            req.removeObserver(this);
                            DownloadImageView.releaseLoadCallback(this.view);
                        }
                        DownloadImageView.markLoaded(this.view);
                    }
                    // Fades in when the view has fadeIn set.
                    this.view.setBitmap(BitmapCache.instance.resolve(req, this.view.fadeIn), null, false);
                    return;
                }
                Object[] objArr = new Object[]{ctype, file};
                // Content that is not an image clears the view and sets a label naming the type.
                this.view.setBitmap(null, "bad ctype: " + ctype, false);
                return;
            case Paused:
                // Paused and Timeout keep the current bitmap and only change the label.
                this.view.setBitmap(BitmapCache.instance.resolve(this.view.bitmap), "Paused", false);
                return;
            case Failed:
                this.view.setBitmap(BitmapCache.instance.resolve(this.view.bitmap), "Failed", false);
                this.view.setBitmap(null, null, false);
                return;
            case NotFound:
                // NotFound clears the image.
                this.view.setBitmap(null, "not found", false);
                return;
            case Timeout:
                this.view.setBitmap(BitmapCache.instance.resolve(this.view.bitmap), "Timeout", false);
                return;
            default:
                this.view.setBitmap(BitmapCache.instance.resolve(this.view.bitmap), null, true);
                return;
        }
    }
}
