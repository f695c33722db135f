package flipboard.analytics;

import java.io.File;

/**
 * Deletes what earlier runs left in the cache directories: old downloads directories that were
 * moved aside and unfinished downloads, both named *.tmp. Entries written after this thread was
 * made belong to the running cache and are kept. Then the cache is trimmed to its size limit.
 */
final class CleanupThread extends Thread {
    final DownloadCache cache;
    final File[] dirs;
    final long startTime;

    CleanupThread(DownloadCache cache, String name, File[] dirs) {
        super(name);
        this.cache = cache;
        this.dirs = dirs;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void run() {
        for (File dir : dirs) {
            String[] names = dir == null ? null : dir.list();
            if (names == null) {
                continue;
            }
            for (String name : names) {
                File f = new File(dir, name);
                if (name.endsWith(".tmp") && f.lastModified() < startTime) {
                    delete(f);
                }
            }
        }
        synchronized (cache) {
            cache.trimToLimit();
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!f.delete()) {
            DownloadCache.log.warn("could not delete %s", f);
        }
    }
}
