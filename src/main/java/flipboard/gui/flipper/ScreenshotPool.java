/*
 * Renders views into ARGB_8888 bitmaps for the flip pages and takes them back afterwards. A pool
 * of bitmaps at the screen size, with each side rounded up to an even number, serves views of
 * exactly that size; other sizes get a bitmap straight from BitmapCache. Each result is wrapped in
 * a BitmapHolder that is marked reusable when it came from the pool, and recycle uses that mark to
 * return it to the pool or release it. init must run before instance is used, and access to the
 * pool is synchronized on the list.
 */
package flipboard.gui.flipper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import flipboard.analytics.BitmapCache;
import flipboard.gui.TileContainer;
import flipboard.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public final class ScreenshotPool {
    private static Logger2 LOG = Logger2.getLogger("Screenshot creator");
    private final LinkedList pool;
    public static ScreenshotPool instance;
    private int width;
    private int height;

    /* track the bytes allocated for bitmaps */
    private int allocatedBytes;
    private int peakBytes;

    public static void init(int width, int height) {
        instance = new ScreenshotPool(width, height);
    }

    private ScreenshotPool(final int width, final int height) {
        this.width = width;
        // Rounded up to even, e.g. 1081 becomes 1082.
        if (this.width % 2 != 0) {
            this.width++;
        }
        this.height = height;
        if (this.height % 2 != 0) {
            this.height++;
        }
        this.pool = new LinkedList();
        this.fillPool();
    }

    public final void resize(int width, int height) {
        if (width % 2 != 0) {
            width++;
        }
        if (height % 2 != 0) {
            height++;
        }
        // Only a real change of the rounded size drops every pooled bitmap, subtracting its bytes,
        // and refills the pool at the new size.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            synchronized (pool) {
                while (!pool.isEmpty()) {
                    Bitmap old = (Bitmap) pool.remove();
                    this.allocatedBytes -= old.getWidth() * old.getHeight() * 4;
                    BitmapCache.instance.releaseBitmap(old);
                }
                this.fillPool();
            }
        }
    }

    public final void refillPool() {
        synchronized (pool) {
            if (pool.isEmpty()) {
                LOG.warn("Bitmap pool was empty, this is not supposed to happen. Allocating new bitmaps as a backup");
                this.fillPool();
            }
        }
    }

    private void fillPool() {
        synchronized (pool) {
            // Adds two bitmaps per fill; recycle adds one back only while the pool holds fewer
            // than two.
            for (int i = 0; i < 2; i++) {
                pool.add(BitmapCache.instance.getBitmap(this.width, this.height, Bitmap.Config.ARGB_8888));
                this.allocatedBytes += this.height * this.width * 4;
                this.peakBytes = Math.max(this.peakBytes, this.allocatedBytes);
            }
        }
    }

    public final boolean hasSpareBitmap() {
        return this.pool.peek() != null;
    }

    public final BitmapHolder takeScreenshot(final View view) {
        boolean recycled = false;
        // A view that was never laid out is measured and laid out at the pool size, so it then
        // matches the pool and takes a pooled bitmap.
        if (view.getHeight() == 0 || view.getWidth() == 0) {
            LOG.warn("Creating a screenshot from a view width no height or width. Shouldn't happen. Doing a layout myself to fix it");
            view.measure(View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, this.width, this.height);
        }
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = null;
        // A view of the pool size must use the pool; if the pool is empty, null is returned
        // instead of allocating.
        if (this.width == view.getWidth() && this.height == view.getHeight()) {
            synchronized (pool) {
                bitmap = (Bitmap) pool.poll();
            }
            if (bitmap == null) {
                return null;
            }
        }
        if (bitmap == null) {
            /* The view doesn't match the pool's size, so take a bitmap of the right size
             * straight from the bitmap cache instead. */
            int width = view.getWidth();
            int height = view.getHeight();
            // A TileContainer needs room for its extra view as well, and it is prepared before
            // drawing.
            if (view instanceof TileContainer) {
                View extraView = ((TileContainer)view).getExtraView();
                ((TileContainer)view).prepareForScreenshot();
                width += extraView.getWidth();
                height += extraView.getHeight();
            }
            // Only the width is rounded up to even, e.g. 721 becomes 722; the height stays as is.
            if ((width & 1) != 0) {
                width++;
            }
            bitmap = BitmapCache.instance.getBitmap(width, height, config);
            synchronized (pool) {
                this.allocatedBytes += width * height * 4;
                this.peakBytes = Math.max(this.peakBytes, this.allocatedBytes);
            }
        } else {
            recycled = true;
        }
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            // Shifts the canvas by the scroll offset so the scrolled-to content lands at the
            // bitmap's origin.
            if ((view.getScrollX() | view.getScrollY()) != 0) {
                canvas.translate(-view.getScrollX(), -view.getScrollY());
            }
            if (view instanceof FlippableView) {
                // draw the content this view holds instead of the view itself
                ((FlippableView)view).content.draw(canvas);
            } else if (view instanceof TileContainer) {
                ((TileContainer)view).drawScaled(canvas);
            } else {
                view.draw(canvas);
            }
        }
        return new BitmapHolder(bitmap, recycled);
    }

    public static void saveJpeg(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 97; an IOException is reported, not thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 97, out);
            out.close();
        } catch (IOException e) {
            Logger2.mainLogger.reportError(e);
        }
    }

    public final void recycle(final BitmapHolder bitmapHolder) {
        // Rejecting recycled bitmaps keeps unusable ones out of both the pool and the cache.
        if (bitmapHolder.bitmap.isRecycled()) {
            throw new IllegalArgumentException("Don't add recycled bitmaps");
        }
        // Bitmaps that came from the pool go back while it holds fewer than two; everything else
        // is released to BitmapCache and its bytes are subtracted.
        if (bitmapHolder.reusable && pool.size() < 2) {
            /* Add the bitmap to the pool if it originated from the pool and the pool doesn't have
             * too many bitmaps in it already. */
            if (!bitmapHolder.reusable) {
                Logger2.mainLogger.warn("Bitmap wants to be reused, but there are enough bitmaps in the pool already. This is not supposed to happen, deallocating the bitmap.");
            }
            synchronized (pool) {
                this.pool.add(bitmapHolder.bitmap);
            }
        } else {
            synchronized (pool) {
                this.allocatedBytes -= bitmapHolder.bitmap.getWidth() * bitmapHolder.bitmap.getHeight() * 4;
            }
            BitmapCache.instance.releaseBitmap(bitmapHolder.bitmap);
        }
    }
}
