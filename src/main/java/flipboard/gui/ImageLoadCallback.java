package flipboard.gui;

import flipboard.analytics.BitmapCache;
import flipboard.analytics.CachedFile;
import flipboard.analytics.DownloadRequest;
import flipboard.analytics.LoadCallback;
import flipboard.analytics.LoadState;
import flipboard.util.Logger2;

/**
 * Maps download state changes for one view onto setImage calls with a status caption.
 */
final class ImageLoadCallback extends LoadCallback {
    final DownloadImageView view;

    private ImageLoadCallback(DownloadImageView v) {
        this.view = v;
    }

    ImageLoadCallback(DownloadImageView v, byte b) {
        this(v);
    }

    @Override
    public final void onUpdate(Object request, Object state, Object payload) {
        DownloadRequest req = (DownloadRequest) request;
        LoadState loadState = (LoadState) state;
        CachedFile file = (CachedFile) payload;
        // Listeners learn of the new state before the image is updated.
        this.view.onStateChanged(loadState);
        switch (loadState) {
            case Loading:
                this.view.setImage(BitmapCache.cache.resolve(this.view.bitmap), null, true);
                return;
            case Ready:
                String ctype = file.getContentType();
                // A missing content type is accepted as an image; any other type falls through to
                // the "bad ctype" branch.
                if (ctype == null || ctype.startsWith("image/")) {
                    // Example: a 12,000,000 byte file is refused with caption "too big: 12000000"
                    // and no image.
                    long size = file.getSize();
                    // refuse images larger than 10 MB
                    if (size > 10485760) {
                        this.view.setImage(null, "too big: " + size, false);
                        return;
                    }
                    // Locked on the view so the callback check and markLoaded cannot interleave
                    // with another callback on the same view.
                    synchronized (this.view) {
                        // Only the view's current callback detaches itself. A stale callback from
                        // an earlier request leaves the newer one registered.
                        if (this.view.loadCallback == this) {
                            req.removeCallback(this);
                            DownloadImageView.releaseLoadCallback(this.view);
                        }
                        DownloadImageView.markLoaded(this.view);
                    }
                    // Fades in unless the view has noFade set.
                    this.view.setImage(BitmapCache.cache.resolve(req, !this.view.noFade), null, false);
                    return;
                }
                Logger2 logger2 = Logger2.mainLogger;
                Object[] objArr = new Object[]{ctype, file};
                this.view.setImage(null, "bad ctype: " + ctype, false);
                return;
            case Paused:
                this.view.setImage(BitmapCache.cache.resolve(this.view.bitmap), "Paused", false);
                return;
            case Failed:
                // The last bitmap is passed in first and then cleared, so a failed load ends with
                // no image.
                this.view.setImage(BitmapCache.cache.resolve(this.view.bitmap), "Failed", false);
                this.view.clearImage();
                return;
            case NotFound:
                // Unlike Paused or Timeout, the previous bitmap is not kept.
                this.view.setImage(null, "not found", false);
                return;
            case Timeout:
                this.view.setImage(BitmapCache.cache.resolve(this.view.bitmap), "Timeout", false);
                return;
            default:
                this.view.setImage(BitmapCache.cache.resolve(this.view.bitmap), null, true);
                return;
        }
    }
}
