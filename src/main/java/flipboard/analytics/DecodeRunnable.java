package flipboard.analytics;

/**
 * Decodes a bitmap on the bitmap cache's thread.
 */
final class DecodeRunnable implements Runnable {
    final CachedBitmap bitmap;

    DecodeRunnable(CachedBitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // nothing to do once the last reference is gone
        if (bitmap.refCount > 0) {
            bitmap.getBitmap();
        }
    }
}
