package flipboard.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;

/**
 * A counted reference to an image from the download cache or the app's resources. Its size is
 * known at once; the pixels are decoded on demand (prefetch, getBitmap) and may be dropped again
 * while it is not pinned. A scaled copy (scaleTo) keeps its source until it is released.
 */
public final class CachedBitmap {
    final BitmapCache cache;
    final String key;
    final File file;
    final int resId;
    final CachedBitmap source;
    final Rect sourceRect;
    final float scale;
    int width;
    int height;
    Bitmap bitmap;
    int refCount;
    boolean pinned;
    boolean busy;
    boolean failed;

    /** An image decoded from a downloaded file, or from resource resId when file is null. */
    CachedBitmap(BitmapCache cache, String key, File file, int resId, int width, int height) {
        this.cache = cache;
        this.key = key;
        this.file = file;
        this.resId = resId;
        this.source = null;
        this.sourceRect = null;
        this.scale = 1f;
        if (width <= 0 || height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (file != null) {
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            } else {
                BitmapFactory.decodeResource(cache.context.getResources(), resId, options);
            }
            width = options.outWidth;
            height = options.outHeight;
        }
        this.width = Math.max(width, 0);
        this.height = Math.max(height, 0);
        this.refCount = 1;
    }

    /** The part src of source, scaled by scale. Takes over the caller's reference to source. */
    private CachedBitmap(CachedBitmap source, Rect src, float scale) {
        this.cache = source.cache;
        this.key = source.key;
        this.file = null;
        this.resId = 0;
        this.source = source;
        this.sourceRect = new Rect(src);
        this.scale = scale;
        this.width = Math.max(1, Math.round(src.width() * scale));
        this.height = Math.max(1, Math.round(src.height() * scale));
        this.refCount = 1;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final float getAspectRatio() {
        return height > 0 ? (float) width / height : 0f;
    }

    public final synchronized boolean isReady() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public final synchronized boolean isBusy() {
        return busy;
    }

    /**
     * Pins the pixels and has them decoded: at once on the bitmap cache's thread, otherwise by a job
     * posted to it.
     */
    public final void prefetch() {
        synchronized (this) {
            pinned = true;
            if (isReady() || failed) {
                return;
            }
        }
        if (Thread.currentThread() == cache) {
            getBitmap();
        } else {
            cache.postRunnable(new DecodeRunnable(this));
        }
    }

    /**
     * The pixels, decoded now if needed; null if the image can't be decoded.
     */
    public final Bitmap getBitmap() {
        synchronized (this) {
            if (isReady() || failed) {
                return bitmap;
            }
            busy = true;
        }
        Bitmap decoded = null;
        boolean outOfMemory = false;
        try {
            if (source != null) {
                Bitmap full = source.getBitmap();
                if (full != null) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    decoded = Bitmap.createBitmap(full, sourceRect.left, sourceRect.top,
                            Math.min(sourceRect.width(), full.getWidth() - sourceRect.left),
                            Math.min(sourceRect.height(), full.getHeight() - sourceRect.top), matrix, true);
                    if (decoded == full) {
                        // the copy must not share pixels that the source may drop
                        decoded = full.copy(full.getConfig(), false);
                    }
                }
            } else if (file != null) {
                decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                decoded = BitmapFactory.decodeResource(cache.context.getResources(), resId);
            }
        } catch (OutOfMemoryError e) {
            BitmapCache.log.warn("out of memory decoding %s", this);
            cache.purge();
            // the purge freed memory, so a later draw or prefetch decodes again
            outOfMemory = true;
        } catch (RuntimeException e) {
            BitmapCache.log.warnThrowable(e);
        }
        synchronized (this) {
            busy = false;
            bitmap = decoded;
            failed = decoded == null && !outOfMemory;
            if (decoded != null) {
                width = decoded.getWidth();
                height = decoded.getHeight();
            }
        }
        if (decoded != null) {
            cache.decoded(this);
        }
        return decoded;
    }

    public final void draw(Canvas canvas, Rect src, RectF dst, Paint paint) {
        Bitmap b = bitmap;
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, src, dst, paint);
        }
    }

    /**
     * Mean brightness of the pixels, from 0 (black) to 1 (white), over a grid of up to 32 x 32
     * samples; 0 when there are no pixels.
     */
    public final float getBrightness() {
        Bitmap b = getBitmap();
        if (b == null) {
            return 0f;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        int stepX = Math.max(1, w / 32);
        int stepY = Math.max(1, h / 32);
        long sum = 0;
        int n = 0;
        for (int y = stepY / 2; y < h; y += stepY) {
            for (int x = stepX / 2; x < w; x += stepX) {
                int c = b.getPixel(x, y);
                // luma weights 299, 587 and 114 per thousand
                sum += (299 * ((c >> 16) & 255) + 587 * ((c >> 8) & 255) + 114 * (c & 255)) / 1000;
                n++;
            }
        }
        return n == 0 ? 0f : sum / (255f * n);
    }

    /**
     * The part src of this image scaled by scale, as a new reference. This reference passes to the
     * result.
     */
    public final CachedBitmap scaleTo(Rect src, float scale) {
        return new CachedBitmap(this, src, scale);
    }

    /**
     * The full image this one was scaled from, as a new reference, and this one released; this
     * image itself if it is not a scaled copy.
     */
    public final CachedBitmap reload() {
        if (source == null) {
            return this;
        }
        CachedBitmap full = cache.resolve(source);
        release();
        return full;
    }

    public final void release() {
        cache.release(this);
    }

    /** Drops the pixels; they are decoded again when next needed. */
    final synchronized void dropPixels() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    final int byteCount() {
        Bitmap b = bitmap;
        return b == null || b.isRecycled() ? 0 : b.getRowBytes() * b.getHeight();
    }

    @Override
    public final String toString() {
        return key + (source != null ? "@" + sourceRect.toShortString() + "x" + scale : "") + "," + width + "x" + height + ",refs=" + refCount + (isReady() ? ",ready" : "") + (pinned ? ",pinned" : "");
    }
}
