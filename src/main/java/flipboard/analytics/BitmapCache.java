package flipboard.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;

import flipboard.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Images in memory. One CachedBitmap per URL or resource is shared by counted references; its
 * pixels are decoded on this thread, and when the decoded pixels pass a quarter of the heap the
 * oldest unpinned ones are dropped. The thread also runs the views' image work (postRunnable),
 * and a few released bitmaps of one size are kept for reuse (getBitmap, releaseBitmap).
 */
public final class BitmapCache extends Thread {
    public static final Logger2 log = Logger2.getLogger("bitmaps");
    public static BitmapCache instance;

    final Context context;
    final Map shared;
    final LinkedHashSet decodedBitmaps;
    final LinkedList jobs;
    final List spareBitmaps;
    final long maxBytes;

    public BitmapCache(Context context) {
        super("bitmap-cache");
        instance = this;
        this.context = context;
        this.shared = new HashMap();
        this.decodedBitmaps = new LinkedHashSet();
        this.jobs = new LinkedList();
        this.spareBitmaps = new ArrayList();
        this.maxBytes = Runtime.getRuntime().maxMemory() / 4;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Runnable job;
            synchronized (jobs) {
                while (jobs.isEmpty()) {
                    try {
                        jobs.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                job = (Runnable) jobs.removeFirst();
            }
            try {
                job.run();
            } catch (Throwable t) {
                Logger2.mainLogger.reportError(t);
            }
        }
    }

    /** Runs the job on this thread, after the ones posted before it. */
    public final void postRunnable(Runnable job) {
        synchronized (jobs) {
            jobs.add(job);
            jobs.notify();
        }
    }

    /** A new reference to the image a Ready request downloaded, or null without a file. */
    public final CachedBitmap resolve(DownloadRequest request, boolean fadeIn) {
        CachedFile file = request.getFile();
        if (file == null) {
            return null;
        }
        synchronized (shared) {
            CachedBitmap b = (CachedBitmap) shared.get(file.url);
            if (b == null) {
                b = new CachedBitmap(this, file.url, file.file, 0, file.width, file.height);
                shared.put(file.url, b);
            } else {
                b.refCount++;
            }
            return b;
        }
    }

    /** Another reference to b (null for null). */
    public final CachedBitmap resolve(CachedBitmap b) {
        if (b != null) {
            synchronized (shared) {
                b.refCount++;
            }
        }
        return b;
    }

    /**
     * The request's image with its pixels decoded, taking over the caller's reference to the
     * request; null when the request has no file.
     */
    public final CachedBitmap loadBitmap(DownloadRequest request) {
        CachedBitmap b = resolve(request, false);
        request.release();
        if (b != null) {
            b.getBitmap();
        }
        return b;
    }

    /** A new reference to a drawable resource's image. */
    public final CachedBitmap getById(int id) {
        String key = "resource:" + id;
        synchronized (shared) {
            CachedBitmap b = (CachedBitmap) shared.get(key);
            if (b == null) {
                b = new CachedBitmap(this, key, null, id, -1, -1);
                shared.put(key, b);
            } else {
                b.refCount++;
            }
            return b;
        }
    }

    public final void unpin(CachedBitmap b) {
        synchronized (b) {
            b.pinned = false;
        }
    }

    final void release(CachedBitmap b) {
        synchronized (shared) {
            if (b.refCount <= 0) {
                log.warn("released too often: %s", b);
                return;
            }
            if (--b.refCount > 0) {
                return;
            }
            if (b.source == null && shared.get(b.key) == b) {
                shared.remove(b.key);
            }
            decodedBitmaps.remove(b);
        }
        b.dropPixels();
        if (b.source != null) {
            b.source.release();
        }
    }

    /** Counts b's new pixels and drops the oldest unpinned ones while over the limit. */
    final void decoded(CachedBitmap b) {
        List drop = new ArrayList();
        synchronized (shared) {
            if (b.refCount <= 0) {
                drop.add(b);
            } else {
                decodedBitmaps.add(b);
                long total = 0;
                for (Object o : decodedBitmaps) {
                    total += ((CachedBitmap) o).byteCount();
                }
                for (Iterator it = decodedBitmaps.iterator(); it.hasNext() && total > maxBytes; ) {
                    CachedBitmap old = (CachedBitmap) it.next();
                    if (old != b && !old.pinned) {
                        total -= old.byteCount();
                        it.remove();
                        drop.add(old);
                    }
                }
            }
        }
        for (Object o : drop) {
            ((CachedBitmap) o).dropPixels();
        }
    }

    /** A bitmap of this size, reused from released ones when one fits. */
    public final Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        synchronized (spareBitmaps) {
            for (int i = 0; i < spareBitmaps.size(); i++) {
                Bitmap b = (Bitmap) spareBitmaps.get(i);
                if (b.getWidth() == width && b.getHeight() == height && b.getConfig() == config) {
                    spareBitmaps.remove(i);
                    b.eraseColor(0);
                    return b;
                }
            }
        }
        return Bitmap.createBitmap(width, height, config);
    }

    /** Keeps the bitmap for getBitmap, up to four of them; others are freed. */
    public final void releaseBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        synchronized (spareBitmaps) {
            if (spareBitmaps.size() < 4) {
                spareBitmaps.add(bitmap);
                return;
            }
        }
        bitmap.recycle();
    }

    /** Frees a bitmap that is no longer needed. */
    public static void release(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Drops the pixels of every unpinned image and the spare bitmaps. */
    public final void purge() {
        dropPixels(false);
    }

    /** Drops all pixels, pinned ones too; they are decoded again when drawn. */
    public final void clear() {
        dropPixels(true);
    }

    private void dropPixels(boolean all) {
        List drop = new ArrayList();
        synchronized (shared) {
            for (Iterator it = decodedBitmaps.iterator(); it.hasNext(); ) {
                CachedBitmap b = (CachedBitmap) it.next();
                if (all || !b.pinned) {
                    it.remove();
                    drop.add(b);
                }
            }
        }
        for (Object o : drop) {
            ((CachedBitmap) o).dropPixels();
        }
        synchronized (spareBitmaps) {
            for (Object o : spareBitmaps) {
                ((Bitmap) o).recycle();
            }
            spareBitmaps.clear();
        }
        log.warn("dropped %d images", Integer.valueOf(drop.size()));
    }

    public final void collectGarbage() {
        System.gc();
        Runtime rt = Runtime.getRuntime();
        Logger2.mainLogger.warn("heap: used=%,d, max=%,d", Long.valueOf(rt.totalMemory() - rt.freeMemory()), Long.valueOf(rt.maxMemory()));
    }

    public final void dump() {
        synchronized (shared) {
            long total = 0;
            for (Object o : decodedBitmaps) {
                total += ((CachedBitmap) o).byteCount();
            }
            Logger2.mainLogger.warn("bitmaps: %d shared, %d decoded, %,d bytes, limit %,d", Integer.valueOf(shared.size()), Integer.valueOf(decodedBitmaps.size()), Long.valueOf(total), Long.valueOf(maxBytes));
            for (Object o : decodedBitmaps) {
                Logger2.mainLogger.warn("  %s", o);
            }
        }
    }
}
