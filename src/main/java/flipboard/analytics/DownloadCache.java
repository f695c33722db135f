/*
 * Keeps downloaded URL contents in a size-limited disk cache: one file per URL in a downloads
 * directory, named by a hash of the URL, plus one metadata row per file in an SQLite download
 * table and an access-ordered in-memory map of CachedFile objects. Callers get ref-counted
 * DownloadRequest objects from openEntry and hand them back through release. A cache miss is added
 * to a shared sorted queue, and threads waiting on that queue are woken. download fetches a URL
 * over HTTP into a temporary file, renames it into place, records it and marks the request Ready,
 * while purgeTo evicts least recently used files that no request holds open. pause and resume flip
 * the suspended flag and move requests between Paused and Scheduled, and where locks nest, entries
 * is always taken before files or queue.
 */
package flipboard.analytics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import flipboard.app.FlipboardApplication;
import flipboard.config.Article;
import flipboard.config.Badge;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;
import flipboard.util.Logger2;
import flipboard.util.MimeUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * The constructor stores the newest instance in the static field, and release reaches the cache
 * through it.
 */
public final class DownloadCache {
    public static final Logger2 log = Logger2.getLogger("downloads");
    public static DownloadCache instance;
    final File cacheDir;
    /**
     * Maps each URL to its open DownloadRequest. A URL stays here while its refCount is above
     * zero, and purgeTo never deletes a file whose URL is present.
     */
    final Map entries;
    final File downloadsDir;
    /**
     * Requests waiting to be fetched. Its monitor also serves as the wait/notify point, so every
     * add or clear is followed by notifyAll.
     */
    final SortedSet queue;
    /**
     * count and totalSize cover every file in the files map; download and purgeTo change them
     * while holding the files lock.
     */
    int count;
    long totalSize;
    /**
     * Byte limit; trimToLimit brings totalSize back under it, and the statistics use it as the 100
     * percent mark.
     */
    final long maxSize;
    final SQLiteDatabase database;
    /**
     * Access-ordered LinkedHashMap from URL to CachedFile, so iteration starts at the least
     * recently used entry, which is the order purgeTo evicts in.
     */
    final Map files;
    /**
     * True while the cache should not fetch: set at construction when there is no connectivity and
     * by pause, cleared by resume.
     */
    boolean suspended;
    int failedCount;
    boolean paused;
    boolean closed;

    /**
     * Each pass of the loop is one HTTP attempt, and every path ends by setting a state on the
     * request. A bad status returns at once, and so does success. A break, or a caught exception,
     * falls through to the temporary file cleanup at the end.
     */
    static void download(DownloadCache cache, DownloadRequest request) {
        String threadName = Thread.currentThread().getName();
        String url = request.getUrl();
        // The hash name is both the final file name in downloadsDir and the location column, and
        // purgeTo rebuilds the same name from the URL.
        String location = Compression.hashName(url);
        // The temporary file lives in cacheDir with a timestamp, so two fetches of one URL do not
        // share a file, and partial data never appears under the final name.
        File file = new File(cache.cacheDir, location + "." + System.currentTimeMillis() + ".tmp");
        long startTime = System.currentTimeMillis();
        long offset = 0L;
        request.setState(LoadState.Loading, null);
        try {
            int attempt = 0;
            while (true) {
                // The suspended flag is checked before every attempt. A retry with no observers
                // left is also parked: it is marked Paused and put back on the queue instead of
                // being fetched.
                if (cache.suspended || attempt > 0 && !request.hasObservers()) {
                    request.setState(LoadState.Paused, null);
                    synchronized (cache.queue) {
                        cache.queue.add(request);
                        break;
                    }
                }
                // attempt only grows on a malformed 206 response, so such a URL gets three tries
                // (attempts 0, 1 and 2) before it is marked Failed.
                if (attempt > 2) {
                    request.setState(LoadState.Failed, null);
                    break;
                }
                long connectStart = System.currentTimeMillis();
                HttpGet get = new HttpGet(rewriteUrl(url));
                if (0L > 0L) {
                    Object[] objArr = new Object[]{Thread.currentThread().getName(), url, file, Long.valueOf(file.length())};
                    get.addHeader("Range", "bytes=0-");
                }
                HttpResponse response = NetworkManager.instance.executeRequest(get);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Any status other than 200 or 206 ends as NotFound. This path returns directly,
                // so it deletes the file itself instead of relying on the cleanup at the end.
                if (statusCode != 200 && statusCode != 206) {
                    log.warn("%s: unexpected response: %s, url=%s, file=%s", threadName, statusLine, url, file);
                    file.delete();
                    offset = 0L;
                    request.setState(LoadState.NotFound, null);
                    if (log.isEnabled()) {
                        AndroidUtil.logRequest(get);
                        AndroidUtil.logResponse(response);
                    }
                    return;
                }
                long contentLength = -1L;
                Header lengthHeader = response.getFirstHeader("Content-Length");
                if (lengthHeader != null) {
                    // Integer.valueOf throws NumberFormatException for a length above
                    // Integer.MAX_VALUE, which the final Throwable handler turns into Failed.
                    contentLength = Integer.valueOf(lengthHeader.getValue()).intValue();
                    // 104857600 is 100 * 1024 * 1024, so a body declared larger than 100 MiB is
                    // rejected before any data is read.
                    if (contentLength > 104857600L) {
                        log.warn("%s: content too big: url=%s, clen=%,d", threadName, url, file, Long.valueOf(contentLength));
                        file.delete();
                        offset = 0L;
                        request.setState(LoadState.NotFound, null);
                        break;
                    }
                }
                long connectTime = System.currentTimeMillis() - connectStart;
                if (connectTime > 2000L) {
                    log.warn("%s: connection took %,d ms, %s", threadName, Long.valueOf(connectTime), request);
                }
                // Opening with "rw" creates the temporary file if needed. A continue below still
                // runs the finally block, so the handle is closed before the next attempt.
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                long bytesRead = 0L;
                try {
                    if (statusCode == 206) {
                        Header rangeHeader = response.getFirstHeader("Content-Range");
                        if (rangeHeader == null) {
                            log.warn("%s: invalid partial response: no Content-Range header, url=%s, file=%s", threadName, url, file);
                            file.delete();
                            attempt++;
                            offset = 0L;
                            continue;
                        }
                        String value = rangeHeader.getValue();
                        if (value == null || !value.startsWith("bytes ")) {
                            log.warn("%s: invalid partial response: %s, url=%s, file=%s", threadName, value, url, file);
                            file.delete();
                            attempt++;
                            offset = 0L;
                            continue;
                        }
                        int dash = value.indexOf('-');
                        if (dash < 0) {
                            log.warn("%s: invalid partial response: %s, url=%s, file=%s", threadName, value, url, file);
                            file.delete();
                            attempt++;
                            offset = 0L;
                            continue;
                        }
                        // For a header such as "bytes 500-999/1000", characters 6 up to the dash
                        // give "500", so writing resumes at offset 500.
                        offset = Integer.valueOf(value.substring(6, dash)).intValue();
                        // A range may not start past the bytes already in the file, because
                        // seeking further would leave a gap of unwritten data.
                        if (offset > file.length()) {
                            log.warn("%s: invalid partial response: %s, url=%s, file=%s", threadName, value, url, file);
                            file.delete();
                            attempt++;
                            offset = 0L;
                            continue;
                        }
                        out.seek(offset);
                    } else if (statusCode == 200 && 0L > 0L) {
                        out.setLength(0L);
                        offset = 0L;
                    }
                    InputStream stream = NetworkManager.instance.openResponseStream(get, response);
                    try {
                        byte[] buffer = new byte[4096];
                        bytesRead = 0L;
                        while (true) {
                            int read = stream.read(buffer, 0, buffer.length);
                            if (read <= 0) {
                                break;
                            }
                            bytesRead = read + bytesRead;
                            try {
                                out.write(buffer, 0, read);
                            } catch (IOException writeError) {
                                // make room in the cache and try once more
                                log.warnThrowable(writeError);
                                // A failed write is retried once after trimming the cache to make
                                // room. A second failure propagates as an IOException and ends as
                                // Failed.
                                cache.trimToLimit();
                                out.write(buffer, 0, read);
                            }
                            // offset ends as the byte position reached in the file; for a 200
                            // response it starts at 0, so it equals bytesRead and becomes the
                            // recorded contentLength.
                            offset += (long) read;
                        }
                    } finally {
                        stream.close();
                    }
                } finally {
                    out.close();
                }
                // contentLength stays -1 when the header is missing, so only a declared length can
                // detect truncation; for example 1,000 declared against 600 written fails.
                if (contentLength > 0L && offset < contentLength) {
                    log.warn("%s: data truncated: url=%s, file=%s, clen=%,d,  offset=%,d", threadName, url, file, Long.valueOf(contentLength), Long.valueOf(offset));
                    request.setState(LoadState.Failed, null);
                    break;
                }
                long now = System.currentTimeMillis();
                // 604800000 ms is seven days, the expiry used when no parsable Expires header
                // arrives.
                long expires = now + 604800000L;
                Header typeHeader = response.getFirstHeader("Content-Type");
                String contentType;
                if (typeHeader != null) {
                    contentType = typeHeader.getValue();
                } else {
                    contentType = "";
                }
                String charset = "";
                if (contentType != null) {
                    // "text/html; charset=UTF-8" becomes contentType "text/html" and charset
                    // "UTF-8". Everything after "charset=" is kept as the charset.
                    int semicolon = contentType.indexOf(';');
                    if (semicolon >= 0) {
                        int charsetStart = contentType.indexOf("charset=");
                        if (charsetStart >= 0) {
                            charsetStart += 8;
                            charset = contentType.substring(charsetStart);
                        }
                        contentType = contentType.substring(0, semicolon).trim();
                    }
                }
                Header expiresHeader = response.getFirstHeader("Expires");
                if (expiresHeader != null) {
                    try {
                        expires = DateUtils.parseDate(expiresHeader.getValue()).getTime();
                    } catch (DateParseException e) {
                        // keep the default expiry
                    }
                }
                // Only a null type or one ending in /octet-stream is replaced by a guess from the
                // URL suffix and file contents. A missing header gives "", which is kept.
                if (contentType == null || contentType.endsWith("/octet-stream")) {
                    String suffix = MimeUtil.getSuffix(url);
                    contentType = MimeUtil.guessContentType(file, suffix);
                    if (contentType != null) {
                        log.warn("guessed contentType=%s from sufix %d", contentType, suffix);
                    } else {
                        log.warn("could not guess contentType, %s", url);
                    }
                }
                int width = -1;
                int height = -1;
                if (contentType != null && contentType.startsWith("image/")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the image header for its size without
                    // allocating pixels. Width and height stay -1 when the decoder reports none.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    if (options.outWidth > 0) {
                        width = options.outWidth;
                    }
                    if (options.outHeight > 0) {
                        height = options.outHeight;
                    }
                }
                File target = new File(cache.downloadsDir, location);
                file.renameTo(target);
                // Times are stored in seconds, and the constructor multiplies them by 1000 when
                // loading.
                String nowSeconds = String.valueOf(now / 1000L);
                // INSERT OR REPLACE keeps one row per URL. rawQuery does not execute until the
                // cursor is moved, which is why moveToFirst is called.
                Cursor cursor = cache.database.rawQuery("INSERT OR REPLACE INTO download (url,touched,downloaded,expires,contentLength,contentType,charset,location,width,height) VALUES (?,?,?,?,?,?,?,?,?,?)",
                        new String[]{url, nowSeconds, nowSeconds, String.valueOf(expires / 1000L), String.valueOf(offset), contentType, charset, location, String.valueOf(width), String.valueOf(height)});
                try {
                    cursor.moveToFirst();
                } finally {
                    cursor.close();
                }
                CachedFile cached = new CachedFile(cache, url, now, expires, offset, contentType, charset, width, height, target);
                // The files lock is the one purgeTo holds while evicting, so the map, count and
                // totalSize change together.
                synchronized (cache.files) {
                    cache.files.put(url, cached);
                    cache.count++;
                    cache.totalSize += offset;
                }
                long elapsed = System.currentTimeMillis() - startTime;
                // Bytes per second, guarded against a zero interval; for example 200,000 bytes in
                // 400 ms gives 500,000.
                long rate = elapsed > 0L ? 1000L * bytesRead / elapsed : 0L;
                Logger2 logger2 = log;
                Object[] objArr = new Object[]{Thread.currentThread().getName(), url, Long.valueOf(bytesRead), Long.valueOf(elapsed), Long.valueOf(rate)};
                request.setState(LoadState.Ready, cached);
                return;
            }
        } catch (DownloadPausedException e) {
            Logger2 logger2 = log;
            Object[] objArr = new Object[]{request};
            request.setState(LoadState.Paused, null);
        } catch (DownloadTimeoutException e) {
            Logger2 logger2 = log;
            Object[] objArr = new Object[]{request};
            request.setState(LoadState.Timeout, null);
        } catch (SocketTimeoutException e) {
            Logger2 logger2 = log;
            Object[] objArr = new Object[]{request};
            request.setState(LoadState.Timeout, null);
        } catch (UnknownHostException e) {
            Logger2 logger2 = log;
            Object[] objArr = new Object[]{request};
            request.setState(LoadState.Failed, null);
        } catch (IOException e) {
            Logger2 logger2 = log;
            Object[] objArr = new Object[]{request};
            request.setState(LoadState.Failed, null);
        } catch (Throwable e) {
            Logger2.mainLogger.warnThrowable(e);
            request.setState(LoadState.Failed, null);
        }
        // drop the partially written temporary file
        if (offset > 0L) {
            file.delete();
        }
    }

    public final File getDownloadsDir() {
        return downloadsDir;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final int getCount() {
        return count;
    }

    /**
     * Only the directory is moved aside; the database and the in-memory map are left as they are.
     * On the next construction the marker file is missing from downloadsDir, so the table is wiped
     * and the directory recreated.
     */
    public final void clear() {
        Logger2.mainLogger.warn("clearing cache: %s", cacheDir);
        downloadsDir.renameTo(new File(cacheDir, String.valueOf(System.currentTimeMillis()) + ".tmp"));
    }

    /**
     * Every call adds one reference and must be paired with release. Only the first open of a URL
     * decides the state: Ready if a cached file exists, Paused while suspended, or otherwise
     * queued with waiting threads woken.
     */
    public final DownloadRequest openEntry(String url) {
        DownloadRequest e;
        synchronized (entries) {
            e = (DownloadRequest) entries.get(url);
            if (e == null) {
                e = new DownloadRequest(this, url);
                entries.put(url, e);
                synchronized (files) {
                    e.file = (CachedFile) files.get(url);
                }
                if (e.file != null) {
                    e.state = LoadState.Ready;
                } else if (suspended) {
                    e.state = LoadState.Paused;
                } else {
                    synchronized (queue) {
                        queue.add(e);
                        queue.notifyAll();
                    }
                }
            }
            e.refCount++;
        }
        return e;
    }

    /**
     * Used by purgeTo to skip files that an open request still refers to.
     */
    private boolean containsEntry(String url) {
        boolean containsKey;
        synchronized (entries) {
            containsKey = entries.containsKey(url);
        }
        return containsKey;
    }

    public static String rewriteUrl(String url) {
        Article config = MainApp.instance.appConfig;
        if (!(url == null || config == null || config.flipboardCDNHost == null || config.geoCountryCode == null || MainApp.instance.countryCode == null)) {
            Badge b = (Badge) config.geoCountryCode.get(MainApp.instance.countryCode);
            if (!(b == null || b.flipboardCDNPrefix == null)) {
                int s = url.indexOf("://");
                int n = url.indexOf(config.flipboardCDNHost.toString());
                if (s + 3 == n) {
                    url = url.substring(0, s + 3) + b.flipboardCDNPrefix + url.substring(n);
                    Object[] objArr = new Object[]{url};
                    Logger2 logger2 = log;
                }
            }
        }
        return url;
    }

    final void reprioritize(DownloadRequest e, int priority) {
        synchronized (queue) {
            // The request is taken out before its priority changes and added back afterwards, so
            // the sorted set re-sorts it instead of holding an element whose sort key changed in
            // place.
            if (queue.remove(e)) {
                e.priority = priority;
                queue.add(e);
                queue.notifyAll();
            } else {
                e.priority = priority;
            }
        }
        // A priority of 100 or more, while connected, also restarts a request that is Paused,
        // Timeout or Failed by scheduling and queueing it again.
        if (priority >= 100 && NetworkManager.instance.isConnected()) {
            synchronized (entries) {
                switch (e.state) {
                    case Paused:
                    case Timeout:
                    case Failed:
                        Logger2 logger2 = Logger2.mainLogger;
                        Object[] objArr = new Object[]{e};
                        e.setState(LoadState.Scheduled, null);
                        synchronized (queue) {
                            queue.add(e);
                            queue.notifyAll();
                            break;
                        }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Undoes one openEntry. At zero references the request leaves both entries and the queue. An
     * extra release only logs a stack trace, and with download logging enabled it also dumps stats
     * and clears the bitmap cache.
     */
    final void release(DownloadRequest e) {
        synchronized (entries) {
            if (e.refCount <= 0) {
                Logger2.mainLogger.warnThrowable(new RuntimeException("refcount error: " + e));
                if (log.isEnabled()) {
                    instance.dumpStats();
                    BitmapCache.instance.clear();
                }
            } else if (--e.refCount == 0) {
                entries.remove(e.url);
                if (e.hasObservers()) {
                    Logger2 logger2 = log;
                    logger2.warn("%d observers on close: %s", Integer.valueOf(e.observerCount()), e.url);
                }
                synchronized (queue) {
                    queue.remove(e);
                }
            }
        }
    }

    public final void purgeAll() {
        // A goal of zero evicts every file whose URL has no open request.
        purgeTo(0L);
    }

    final void trimToLimit() {
        if (totalSize > maxSize) {
            // The goal leaves headroom below the limit. With the default 64 MiB, maxSize / 3 is
            // about 21 MiB, so the smaller 2 MiB (2097152) is used and the goal is 62 MiB.
            purgeTo(maxSize - Math.min(maxSize / 3, 2097152));
        }
    }

    public DownloadCache(Context context) {
        this.queue = new TreeSet();
        String cacheLocation = MainApp.instance.prefs.getString("cache_location", "external");
        File dir = AndroidUtil.cacheDir(context, cacheLocation);
        // Falls back to the internal cache directory when the preferred location yields none.
        if (dir == null) {
            dir = AndroidUtil.cacheDir(context, "internal");
        }
        String maxSizeValue = MainApp.instance.prefs.getString("cache_size", null);
        // 67108864 is the 64 MiB default. A setting such as "128MB" gives 134217728 bytes, and
        // "16MB" is raised to the 32 MiB floor.
        long maxSize = 67108864;
        if (maxSizeValue != null && maxSizeValue.endsWith("MB")) {
            // setting is given in megabytes, with a floor of 32
            maxSize = Math.max(32L, Long.valueOf(maxSizeValue.substring(0, maxSizeValue.length() - 2)).longValue()) * 1024L * 1024L;
        }
        this.cacheDir = dir;
        File file = this.cacheDir;
        this.downloadsDir = new File(file, "downloads");
        this.entries = new HashMap();
        instance = this;
        this.maxSize = maxSize;
        this.database = new DownloadDatabase(this, context, "downloads-v1.db").getWritableDatabase();
        // The true flag makes the map access-ordered. Loading rows ordered by touched puts the
        // least recently touched files first.
        this.files = new LinkedHashMap(256, 1.0f, true);
        boolean create = false;
        Cursor c = this.database.rawQuery("SELECT url,downloaded,expires,contentLength,contentType,charset,location,width,height FROM download ORDER BY touched", null);
        try {
            Logger2 logger2;
            // The marker row has touched 0, so it sorts first and is skipped, not loaded. If its
            // file exists, the directory matches the table, and the remaining rows are trusted as
            // they are.
            if (c.moveToNext()) {
                // the oldest row is the marker written when the directory was created
                File latest2 = new File(this.downloadsDir, c.getString(6));
                logger2 = log;
                Object[] objArr = new Object[]{latest2, Boolean.valueOf(latest2.exists()), Boolean.valueOf(latest2.canRead())};
                if (latest2.exists()) {
                    while (c.moveToNext()) {
                        String url = c.getString(0);
                        long downloaded = c.getLong(1) * 1000;
                        long expires = c.getLong(2) * 1000;
                        long contentLength = c.getLong(3);
                        String contentType = c.getString(4);
                        String charset = c.getString(5);
                        String location = c.getString(6);
                        int width = c.getInt(7);
                        int height = c.getInt(8);
                        File latest = new File(this.downloadsDir, location);
                        // Count and size are rebuilt from the stored contentLength values, without
                        // opening the files.
                        this.totalSize += contentLength;
                        this.count++;
                        this.files.put(url, new CachedFile(this, url, downloaded, expires, contentLength, contentType, charset, width, height, latest));
                    }
                } else {
                    objArr = new Object[]{latest2};
                    create = true;
                }
            } else {
                logger2 = log;
                create = true;
            }
        } finally {
            c.close();
        }
        Object[] objArr;
        // Starting fresh: wipe every row, move any old directory aside, and write a new marker row
        // and empty file under a random UUID name. If the marker file cannot be created, the check
        // fails again on the next start and the cache is rebuilt once more.
        if (create) {
            Logger2.mainLogger.warn("new cache directory: %s", this.downloadsDir);
            objArr = new Object[]{Integer.valueOf(this.database.delete("download", "", new String[0]))};
            this.downloadsDir.renameTo(new File(this.cacheDir, String.valueOf(System.currentTimeMillis()) + ".tmp"));
            this.downloadsDir.mkdir();
            String markerUrl = UUID.randomUUID().toString();
            String markerName = Compression.hashName(markerUrl);
            Cursor insert = this.database.rawQuery("INSERT INTO download (url,touched,location) VALUES (?,?,?)", new String[]{markerUrl, "0", markerName});
            try {
                insert.moveToFirst();
            } finally {
                insert.close();
            }
            try {
                new File(this.downloadsDir, markerName).createNewFile();
                Logger2 logger2 = log;
                objArr = new Object[]{this.downloadsDir, markerName};
            } catch (IOException e) {
                Logger2.mainLogger.error("could not create: %s", new File(this.downloadsDir, markerName));
            }
        }
        new CleanupThread(this, "cache-cleanup", new File[]{AndroidUtil.cacheDir(context, "internal"), AndroidUtil.cacheDir(context, "external")}).start();
        objArr = new Object[]{Integer.valueOf(this.count), Long.valueOf(this.totalSize), Long.valueOf(this.maxSize)};
        FlipboardApplication.instance.addObserver(new ItemAction(this));
        // Starting suspended when offline makes openEntry mark new requests Paused instead of
        // queueing them.
        this.suspended = !NetworkManager.instance.isConnected();
    }

    /**
     * Works on a snapshot of the files map, taken in least recently used order. It stops as soon
     * as totalSize is at or below goal, and skips URLs with an open request. Each eviction removes
     * the map entry, the database row and the file named by the URL's hash, and subtracts the
     * recorded size.
     */
    private void purgeTo(long goal) {
        long t1 = System.currentTimeMillis();
        Object[] objArr = new Object[]{Thread.currentThread().getName(), Long.valueOf(totalSize - goal)};
        Logger2 logger2 = log;
        CachedFile[] candidates;
        synchronized (files) {
            candidates = (CachedFile[]) files.values().toArray(new CachedFile[files.size()]);
        }
        int n = 0;
        long b = 0;
        for (int i = 0; i < candidates.length; i++) {
            if (totalSize <= goal) {
                break;
            }
            String currentUrl = candidates[i].url;
            if (!containsEntry(currentUrl)) {
                synchronized (files) {
                    files.remove(currentUrl);
                    long size = candidates[i].size;
                    File file = new File(downloadsDir, Compression.hashName(currentUrl));
                    long length = file.length();
                    if (database.delete("download", "url=?", new String[]{currentUrl}) != 1) {
                        log.warn("failed to delete %s from cache", currentUrl);
                    }
                    file.delete();
                    totalSize -= size;
                    count--;
                    b += size;
                    n++;
                }
                logger2 = log;
                objArr = new Object[]{currentUrl};
            }
        }
        long elapsed = System.currentTimeMillis() - t1;
        objArr = new Object[]{Thread.currentThread().getName(), Integer.valueOf(n), Long.valueOf(b), Long.valueOf(totalSize), Long.valueOf(goal), Long.valueOf(maxSize), Long.valueOf((totalSize * 100) / maxSize), Long.valueOf(elapsed)};
        logger2 = log;
        // This can happen when every remaining file is held open. The percentage is totalSize *
        // 100 / maxSize, for example 48 MiB of 64 MiB gives 75.
        if (totalSize > maxSize) {
            log.warn("failed to purge enough, size=%,d, goal=%,d, limit=%,d, candidates=%d", Long.valueOf(totalSize), Long.valueOf(goal), Long.valueOf(maxSize), Integer.valueOf(candidates.length));
        }
    }

    /**
     * Registers for connectivity changes, then starts eight threads named downloader-0 to
     * downloader-7. The first flag is true only for thread 0, and the second only for threads 6
     * and 7.
     */
    public final synchronized void startDownloaders() {
        NetworkManager.instance.addConnectivityListener(new ConnectivityListener(this));
        if (suspended) {
            Logger2 logger2 = log;
        } else {
            Logger2 logger2 = log;
        }
        int i = 0;
        while (i < 8) {
            DownloaderThread downloaderThread = new DownloaderThread(this, "downloader-" + i, i <= 0, i > 5);
            downloaderThread.start();
            i++;
        }
    }

    /**
     * Queued requests are drained and waiters woken. Scheduled requests in entries are gathered as
     * well, and all of them are set to Paused outside the queue and entries locks. A fetch already
     * running sees the flag at its next attempt.
     */
    public final synchronized void pause() {
        if (!suspended) {
            Logger2 logger2 = log;
            suspended = true;
            List l = new ArrayList();
            synchronized (queue) {
                l.addAll(queue);
                queue.clear();
                queue.notifyAll();
            }
            synchronized (entries) {
                for (DownloadRequest e : (Collection<DownloadRequest>) entries.values()) {
                    switch (e.getState()) {
                        case Scheduled:
                            l.add(e);
                            break;
                        default:
                            break;
                    }
                }
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                DownloadRequest e2 = (DownloadRequest) it.next();
                e2.setState(LoadState.Paused, null);
            }
        }
    }

    /**
     * Reschedules every open request that is Paused, Timeout or Failed. The final notifyAll runs
     * even when the cache was not suspended, so it also wakes idle waiters.
     */
    public final synchronized void resume() {
        if (suspended) {
            Logger2 logger2 = log;
            int n = 0;
            suspended = false;
            synchronized (entries) {
                for (DownloadRequest e : (Collection<DownloadRequest>) entries.values()) {
                    switch (e.getState()) {
                        case Paused:
                        case Timeout:
                        case Failed:
                            e.setState(LoadState.Scheduled, null);
                            synchronized (queue) {
                                queue.add(e);
                                n++;
                            }
                        default:
                            break;
                    }
                }
            }
            Object[] objArr = new Object[]{Integer.valueOf(n)};
            logger2 = log;
        }
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    public final void logStats() {
        dumpStats();
    }

    /**
     * Copies the open requests into a TreeSet, which puts them in DownloadRequest order, then
     * gathers per-request state, priority, size and dimensions, using -1 where a request has no
     * cached file.
     */
    private synchronized void dumpStats() {
        SortedSet list = new TreeSet();
        synchronized (entries) {
            list.addAll(entries.values());
        }
        Logger2 logger2 = Logger2.mainLogger;
        Object[] objArr = new Object[]{Integer.valueOf(entries.size()), this.suspended ? "paused" : "active", Integer.valueOf(queue.size()), Integer.valueOf(failedCount), Integer.valueOf(count), Long.valueOf(totalSize / 1024), Long.valueOf(maxSize / 1024), Long.valueOf((totalSize * 100) / maxSize)};
        int i = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            DownloadRequest e = (DownloadRequest) it.next();
            CachedFile f = e.getFile();
            long fs = f == null ? -1 : f.size;
            logger2 = Logger2.mainLogger;
            objArr = new Object[]{Integer.valueOf(i), e.getState(), e.getCreatedAt(), Integer.valueOf(e.getPriority()), Long.valueOf(fs), Integer.valueOf(f == null ? -1 : f.getWidth()), Integer.valueOf(f == null ? -1 : f.getHeight()), e.getUrl()};
            i++;
        }
    }
}
