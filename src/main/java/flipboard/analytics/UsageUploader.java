/*
 * Worker thread that writes and uploads usage files. enqueue appends events to a linked queue
 * guarded by the tracker's monitor. run takes one event per pass and appends it, escaped, to the
 * session's current file. The file is closed into pending-N.json after too many entries or when
 * the session changes. When a flush is requested and the queue is empty, run uploads pending files
 * in index order as compressed form posts. Two locks are used: the tracker's monitor for the queue
 * and flush flags, and this thread object for file state.
 */
package flipboard.analytics;

import android.os.Process;

import flipboard.service.MainApp;
import flipboard.json.FlipboardUri;
import flipboard.util.Compression;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class UsageUploader extends Thread {
    /**
     * 2 MiB (2,097,152 bytes) of pending files triggers trimming.
     */
    static final long MAX_PENDING_BYTES = 1024 * 1024 * 2;
    /**
     * Trim target at three quarters of the limit: 1,572,864 bytes.
     */
    private static final long TRIMMED_PENDING_BYTES = 3 * MAX_PENDING_BYTES / 4;

    final UsageTracker tracker;
    /**
     * Set by requestFlush and cleared by run when it starts a flush pass, always under the tracker
     * monitor.
     */
    boolean flushRequested;
    /**
     * Skips the active-connection check during a flush pass; cleared after the pass unless a new
     * request arrived meanwhile.
     */
    boolean forceFlush;

    /**
     * Events are chained head to tail through their parent field; both ends are null when the
     * queue is empty.
     */
    UsageEvent queueHead;
    UsageEvent queueTail;

    UsageUploader(UsageTracker tracker) {
        super("usage uploader");
        this.tracker = tracker;
    }

    /**
     * Appends at the tail and wakes every waiter on the tracker, including the worker.
     */
    final void enqueue(UsageEvent e) {
        synchronized (tracker) {
            if (queueTail == null) {
                queueTail = e;
                queueHead = e;
            } else {
                queueTail.parent = e;
                queueTail = e;
            }
            tracker.notifyAll();
        }
    }

    /**
     * Returns once the worker has taken every queued event; an interrupt ends the wait early.
     */
    final void awaitQueueDrain() {
        synchronized (tracker) {
            try {
                while (queueHead != null) {
                    tracker.wait();
                }
            } catch (InterruptedException e) {
                // Ignore
            }
        }
    }

    /**
     * Records a request only when at least one pending index has been assigned; notify wakes a
     * single waiter on the tracker monitor.
     */
    final void requestFlush(boolean force) {
        synchronized (tracker) {
            if (tracker.nextPendingIndex > 0) {
                flushRequested = true;
                forceFlush = force;
                tracker.notify();
            }
        }
    }

    /**
     * Does nothing when no entries are written. Otherwise it appends the closing
     * `],"endTime":sec.ms}`, e.g. t = 12,345,007 ms gives 12345.007. It then closes the writer and
     * renames the file to the next pending index.
     */
    final synchronized void flushCurrentFile() {
        if (tracker.entryCount > 0) {
            try {
                // The writer may be closed, e.g. for a file resumed at startup, so it is reopened
                // at its end to append.
                if (tracker.currentWriter == null) {
                    tracker.currentWriter = new RandomAccessFile(tracker.currentUsageFile, "rw");
                    tracker.currentWriter.seek(tracker.currentWriter.length());
                }
                RandomAccessFile file = tracker.currentWriter;
                final long t = System.currentTimeMillis();
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                Utf8Writer writer = new Utf8Writer(baos);
                writer.writeFormat("],\"endTime\":%d.%03d}", t / 1000, t % 1000);
                // Escaped like every other written byte; its brackets, braces, quotes and digits
                // pass through unchanged.
                writeEscaped(file, baos.toByteArray());
                tracker.currentWriter.close();
                tracker.currentWriter = null;
                // Added after close so the length includes the footer; run and trimPendingFiles
                // subtract from the same total.
                tracker.pendingBytes += tracker.currentUsageFile.length();
                // The index is read and incremented in one step, so each closed file gets its own
                // pending number.
                tracker.currentUsageFile.renameTo(new File(tracker.usageDir, StringFormat.format("pending-%d.json", tracker.nextPendingIndex++)));
                tracker.entryCount = 0;
            } catch (IOException e) {
                Logger2.mainLogger.warnThrowable(e);
            }
        }
    }

    /**
     * Deletes pending files from index 0 upward, skipping missing numbers, until the total is at
     * most 1,572,864 bytes or every index has been tried. E.g. 2,300,000 bytes in 400,000-byte
     * files: deleting two leaves 1,500,000 and stops.
     */
    final synchronized void trimPendingFiles() {
        if (tracker.pendingBytes > MAX_PENDING_BYTES) {
            // trim oldest files until we get below the TRIMMED_PENDING_BYTES target
            long orig = tracker.pendingBytes;
            for (int i = 0; i <= tracker.nextPendingIndex && tracker.pendingBytes > TRIMMED_PENDING_BYTES; i++) {
                File f = new File(tracker.usageDir, StringFormat.format("pending-%d.json", i));
                if (f.exists()) {
                    UsageTracker.log.warn("trimming: %s", f);
                    tracker.pendingBytes -= f.length();
                    f.delete();
                }
            }
            UsageTracker.log.warn("trimmed %,d bytes", orig - tracker.pendingBytes);
        }
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        NetworkManager network = NetworkManager.instance;
        do {
            boolean shouldFlush = false;
            UsageEvent nextEvent = null;
            try {
                // The notifyAll wakes awaitQueueDrain callers before this thread waits for work.
                synchronized (tracker) {
                    tracker.notifyAll();
                    // Sleeps until an event is queued or a flush is requested. A queued event
                    // always goes first, leaving flushRequested set for a later pass.
                    while (queueHead == null && !flushRequested) {
                        tracker.wait();
                    }
                    if (queueHead != null) {
                        nextEvent = queueHead;
                        queueHead = queueHead.parent;
                        if (queueHead == null) {
                            queueTail = null;
                        }
                    } else if (flushRequested) {
                        shouldFlush = true;
                        flushRequested = false;
                    }
                }

                if (nextEvent != null) {
                    UsageEvent usageEvent = nextEvent;
                    // File state changes only under this uploader's lock, which flushCurrentFile,
                    // trimPendingFiles, clearUsage and dumpPendingUsage also take.
                    synchronized (UsageUploader.this) {
                        // A different userId closes the previous session's file into pending and
                        // points currentUsageFile at current-<userId>.json.
                        if (!usageEvent.userId.equals(tracker.currentSessionId)) {
                            flushCurrentFile();
                            tracker.currentSessionId = usageEvent.userId;
                            tracker.currentUsageFile = new File(tracker.usageDir, "current-" + tracker.currentSessionId + ".json");
                        }
                        // Opened lazily and positioned at the end so a resumed file is appended
                        // to, not overwritten.
                        if (tracker.currentWriter == null) {
                            tracker.currentWriter = new RandomAccessFile(tracker.currentUsageFile, "rw");
                            tracker.currentWriter.seek(tracker.currentWriter.length());
                        }
                        RandomAccessFile file = tracker.currentWriter;
                        // A file's first entry writes the header, which starts the form field
                        // json= and opens the usageData array; later entries get only a leading
                        // comma. The header's userId is written without quotes, and beginTime
                        // equals createTime.
                        if (tracker.entryCount == 0) {
                            String userId = usageEvent.userId;
                            final long t = System.currentTimeMillis();
                            MainApp.instance.getUser();
                            String date;
                            synchronized (UsageTracker.timestampFormat) {
                                Date d = new Date();
                                date = UsageTracker.timestampFormat.format(d);
                            }

                            ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
                            Utf8Writer writer = new Utf8Writer(baos);
                            writer.writeFormat("json={\"userId\":%s,", userId);
                            writer.writeFormat("\"deviceId\":\"%s\",", tracker.deviceId);
                            writer.writeFormat("\"messageId\":\"%s\",", UUID.randomUUID().toString());
                            writer.writeFormat("\"beginTime\":%d.%03d,", t / 1000, t % 1000);
                            writer.writeFormat("\"createTime\":%d.%03d,", t / 1000, t % 1000);
                            writer.writeFormat("\"timestamp\":\"%s\",", date);
                            writer.writeFormat("\"utcOffset\":%d,", tracker.utcOffset);
                            writer.writeFormat("\"locale\":\"%s\",", tracker.locale);
                            writer.writeFormat("\"version\":\"%s\",", tracker.appVersion);
                            writer.writeFormat("\"usageData\":[");
                            writeEscaped(file, baos.toByteArray());
                        } else {
                            file.write(',');
                        }
                        tracker.entryCount++;
                        // Escaping keeps the body a single x-www-form-urlencoded field: '%', '&'
                        // and '+' inside the JSON become %xx and can't split or alter it.
                        writeEscaped(file, usageEvent.toJson());
                        // The check follows the write, so a file is closed holding 101 entries.
                        if (tracker.entryCount > UsageTracker.MAX_FILE_SIZE_IN_ENTRIES) {
                            flushCurrentFile();
                        }
                    }
                    // Handed to the external trackers after it is written, outside the file lock.
                    AnalyticsTracker.track(usageEvent);
                }

                if (shouldFlush) {
                    // Uploads from pending-0.json upward, skipping missing indexes. Reaching
                    // nextPendingIndex means every file was handled, so numbering restarts at 0.
                    // Any break leaves the index, so the next flush retries from 0.
                    for (int i = 0; i <= tracker.nextPendingIndex; i++) {
                        synchronized (UsageUploader.this) {
                            if (i == tracker.nextPendingIndex) {
                                tracker.nextPendingIndex = 0;
                                break;
                            }
                        }
                        File f = new File(tracker.usageDir, StringFormat.format("pending-%d.json", i));
                        if (f.exists()) {
                            // Unless forced, the pass stops when the network has other active
                            // connections, leaving the rest for a later flush.
                            if (network.getActiveConnections() != 0 && !forceFlush) {
                                break;
                            }
                            try {
                                uploadFile(f);
                                // Counted off and deleted only after a successful upload; an
                                // IOException keeps the file and ends the pass.
                                tracker.pendingBytes -= f.length();
                                f.delete();
                            } catch (IOException e) {
                                UsageTracker.log.warn("usage: upload failed: %s", f);
                                break;
                            }
                        }
                    }
                    // A request that arrived during the pass keeps its forceFlush value for the
                    // next pass.
                    synchronized (tracker) {
                        if (!flushRequested) {
                            forceFlush = false;
                        }
                    }
                    AnalyticsTracker.flush();
                }
                // Wakes awaitQueueDrain callers after each pass.
                synchronized (tracker) {
                    tracker.notifyAll();
                }
            } catch (InterruptedException e) {
                return;
            } catch (Throwable e) {
                UsageTracker.log.warnThrowable(e);
            }
        } while (true);
    }

    /**
     * Posts one pending file; every failure reaches the caller through sneakyThrow, whether it is
     * an IOException or not.
     */
    private void uploadFile(File f) throws IOException {
        try {
            String uploadUrl = MainApp.instance.getUploadUrl();
            if (UsageTracker.log.isEnabled()) {
                UsageTracker.dumpFile("upload", f);
            }

            FlipboardUri variant = UsageTracker.getVariant();
            if (variant != null) {
                int firstIndex = uploadUrl.indexOf("://");
                int slashIndex = uploadUrl.indexOf('/', firstIndex + 3);
                uploadUrl = uploadUrl.substring(0, firstIndex + 3) +
                        variant +
                        uploadUrl.substring(slashIndex);
            }

            // The whole file is read into one buffer in a single read call, then
            // deflate-compressed to match the Content-Encoding header.
            byte[] stringBuffer = new byte[(int) f.length()];
            InputStream fis = new FileInputStream(f);
            try {
                fis.read(stringBuffer, 0, stringBuffer.length);
            } finally {
                fis.close();
            }
            byte[] bytes = Compression.compress(stringBuffer);

            HttpPost httpPost = new HttpPost(uploadUrl);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            httpPost.setHeader("Content-Encoding", "deflate");
            httpPost.setEntity(new ByteArrayEntity(bytes));
            HttpResponse httpResponse = NetworkManager.instance.executeRequest(httpPost);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200 fails the upload, so the caller keeps the file.
            if (responseCode != HttpStatus.SC_OK) {
                throw new IOException("unexpected response: " + responseCode + ", " + uploadUrl);
            } else {
                InputStream responseStream = NetworkManager.instance.openResponseStream(httpPost, httpResponse);
                try {
                    // On success the response body is read to its end and discarded before
                    // closing.
                    while (responseStream.read() >= 0) {}
                } finally {
                    responseStream.close();
                }
            }
        } catch (Throwable e) {
            // Rethrown unchanged. Non-IOException failures get past run's IOException catch around
            // the upload and are logged by its outer catch.
            throw sneakyThrow(e);
        }
    }

    /**
     * Percent-encodes '%', '&', '+', control bytes and bytes of 127 and above as lowercase %xx. For
     * example 'é' (UTF-8 c3 a9) becomes "%c3%a9" and '&' becomes "%26". All other bytes are
     * written in runs.
     */
    private static void writeEscaped(RandomAccessFile file, byte[] bytes) throws IOException {
        int nextWriteIndex = 0;
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 255;
            if (c == 37 || c == 38 || c == 43 || c < 32 || c >= 127) {
                // Writes the plain run since the last escape before the %xx; two adjacent escaped
                // bytes produce a zero-length run.
                if (i > 0) {
                    file.write(bytes, nextWriteIndex, i - nextWriteIndex);
                }
                nextWriteIndex = i + 1;
                file.write(37);
                // High nibble then low nibble, e.g. a newline (0x0a) becomes "%0a".
                file.write("0123456789abcdef".charAt((c >> 4) & 15));
                file.write("0123456789abcdef".charAt((c >> 0) & 15));
            }
        }

        // Writes the final plain run, if any.
        if (nextWriteIndex < bytes.length) {
            file.write(bytes, nextWriteIndex, bytes.length - nextWriteIndex);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown as-is; the RuntimeException return
        // type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
