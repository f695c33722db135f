package flipboard.analytics;

import android.os.Process;

/**
 * Takes requests from the cache's queue, highest priority first, and downloads them. An urgent
 * thread only takes requests for what is on screen (priority 100 and up), so one thread is always
 * free for them; a Wi-Fi thread only works while the connection is Wi-Fi. After each download the
 * cache is trimmed back under its size limit.
 */
final class DownloaderThread extends Thread {
    final DownloadCache cache;
    final boolean urgentOnly;
    final boolean wifiOnly;

    DownloaderThread(DownloadCache cache, String name, boolean urgentOnly, boolean wifiOnly) {
        super(name);
        this.cache = cache;
        this.urgentOnly = urgentOnly;
        this.wifiOnly = wifiOnly;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            DownloadRequest request;
            try {
                synchronized (cache.queue) {
                    while ((request = next()) == null) {
                        cache.queue.wait();
                    }
                }
            } catch (InterruptedException e) {
                return;
            }
            DownloadCache.download(cache, request);
            // one trim at a time, so no file is counted off twice
            synchronized (cache) {
                cache.trimToLimit();
            }
        }
    }

    /**
     * Removes and returns the request this thread may take now, or null. Called holding the queue.
     */
    private DownloadRequest next() {
        if (cache.suspended || cache.queue.isEmpty()) {
            return null;
        }
        if (wifiOnly && !NetworkManager.instance.isConnectedWifi()) {
            return null;
        }
        DownloadRequest first = (DownloadRequest) cache.queue.first();
        if (urgentOnly && first.priority < 100) {
            return null;
        }
        cache.queue.remove(first);
        return first;
    }
}
