package flipboard.gui.flipper;

import android.graphics.Bitmap;

/**
 * A page screenshot. reusable is true when the bitmap came from the ScreenshotPool, which takes it
 * back on recycle; other bitmaps go back to the BitmapCache.
 */
public final class BitmapHolder {
    public final Bitmap bitmap;
    final boolean reusable;

    public BitmapHolder(Bitmap bitmap, boolean reusable) {
        this.bitmap = bitmap;
        this.reusable = reusable;
    }
}
