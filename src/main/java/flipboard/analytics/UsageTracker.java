/*
 * Holds the state shared with the UsageUploader thread: the current file and writer, session id,
 * entry count, next pending index and running pending byte total. The constructor rebuilds that
 * state from files left by earlier runs and flushes a stale current file. startTimers must then be
 * called to register the idle flush, schedule the periodic flush and daily rollover, and start the
 * uploader thread. logThreadException sends an exception event and blocks until the uploader's
 * queue is empty.
 */
package flipboard.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.config.Article;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Records usage stats in files in a private app folder. Flushes usage either when it gets to a
 * certain point, or when the app goes idle, whichever happens first.
 */
public final class UsageTracker {
    public static final Logger2 log = Logger2.getLogger("usage");

    /**
     * A current file is closed into a pending one once it holds more than this many entries, here
     * and in the uploader.
     */
    static final int MAX_FILE_SIZE_IN_ENTRIES = 100;
    private static final FlipboardUri chinaVariant = FlipboardUri.parse("china");
    /**
     * Shared formatter; callers lock on it because SimpleDateFormat is not thread-safe, and the
     * literal "+0000" matches the UTC zone set below.
     */
    static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd-yy HH:mm:ss +0000");

    static {
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    final File usageDir;
    final String deviceId;
    final String appVersion;
    final String locale;
    /**
     * Whole hours from UTC including DST, truncated toward zero: a +5:30 zone gives 5.
     */
    final int utcOffset;
    final UsageUploader uploader;

    /**
     * Set by the constructor; the last tracker built wins.
     */
    public static UsageTracker instance;

    File currentUsageFile;
    RandomAccessFile currentWriter;
    String currentSessionId;
    int entryCount;
    /**
     * One past the highest pending-N index seen or written; 0 when no pending file is numbered.
     */
    int nextPendingIndex;
    /**
     * Running byte total of pending files, compared against the uploader's 2 MiB limit.
     */
    long pendingBytes;

    String launchId;

    public UsageTracker(Context context) {
        instance = this;
        usageDir = context.getDir("usage", Context.MODE_PRIVATE);
        uploader = new UsageUploader(this);

        final long t = System.currentTimeMillis();
        deviceId = MainApp.instance.getDeviceId();
        appVersion = MainApp.instance.getAppVersion();
        locale = Locale.getDefault().toString();

        Calendar cal = Calendar.getInstance();
        final int ZONE_MILLIS = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        utcOffset = (int) (ZONE_MILLIS / (60 * 60 * 1000L));

        // Counts this launch and sets launchId.
        incrementLaunchCount();

        // Names fall into three kinds. Non-empty current-<session>.json files are resumed,
        // pending-<n>.json files are totalled and numbered, and anything else is deleted.
        for (String s : usageDir.list()) {
            File f = new File(usageDir, s);
            long fileBytes = f.length();
            if (s.startsWith("current-")) {
                // Empty current files are deleted, so they are never taken as the resumed file.
                if (fileBytes == 0) {
                    f.delete();
                } else {
                    // Only one current file is kept: earlier non-empty ones in the listing are
                    // deleted and the last one wins.
                    if (currentUsageFile != null) {
                        // Delete multiple current files
                        Logger2.mainLogger.warn("multiple current usage files: %s, %s", currentUsageFile, s);
                        currentUsageFile.delete();
                    }
                    currentUsageFile = new File(usageDir, s);
                    // The session id is the text between the prefix and the next dot, e.g.
                    // current-42.json gives 42.
                    currentSessionId = s.substring("current-".length(), s.indexOf('.', "current-".length()));
                    // Estimated at about 100 bytes per entry, plus one: 2,500 bytes gives 26. The
                    // count is never 0 here, so the next event appends after a comma instead of
                    // writing a new header.
                    entryCount = (int) (fileBytes / 100) + 1;
                }
            } else if (s.startsWith("pending-")) {
                // pending-7.json gives index 7 and raises nextPendingIndex to at least 8; a
                // non-numeric middle makes valueOf throw out of the constructor.
                String indexStr = s.substring("pending-".length(), s.indexOf('.', "pending-".length()));
                int index = Integer.valueOf(indexStr).intValue();
                nextPendingIndex = Math.max(nextPendingIndex, index + 1);
                pendingBytes += fileBytes;
            } else {
                log.warn("invalid usage file: %s", f);
                f.delete();
            }
        }

        // A resumed file with too many entries, or not modified for over an hour before startup,
        // is closed into a pending file right away.
        if (currentUsageFile != null &&
            (entryCount > MAX_FILE_SIZE_IN_ENTRIES || currentUsageFile.lastModified() < t - 60 * 60 * 1000)) {
            uploader.flushCurrentFile();
        }

        AnalyticsTracker.init(context);
    }

    public final void logException(Throwable t) {
        logThreadException(Thread.currentThread(), t);
    }

    /**
     * Any failure while building or sending the exception event is swallowed, so this never throws
     * back to the caller. awaitQueueDrain blocks until the uploader has taken every queued event.
     */
    public final void logThreadException(Thread thread, Throwable t) {
        try {
            UsageEvent usageEvent = new UsageEvent("exception");
            usageEvent.put("name", t.getClass().getName());
            usageEvent.put("message", t.getMessage());
            usageEvent.put("thread", thread.getName());
            usageEvent.put("trace", StringFormat.format("%-e", t));
            usageEvent.send();
            uploader.awaitQueueDrain();
        } catch (Throwable ignore) {}
    }

    public static FlipboardUri getVariant() {
        return MainApp.instance.getConfig().usageHost;
    }

    /**
     * Each call commits the bumped count. launchId is the two-digit year, the three-digit day of
     * year and the count mod 100, e.g. day 45 and count 123 give "YY-045-23".
     */
    public final void incrementLaunchCount() {
        Calendar cal = Calendar.getInstance();

        SharedPreferences prefs = MainApp.instance.prefs;
        int launchCount = prefs.getInt("launchCount", 0);
        launchCount = launchCount + 1;
        prefs.edit().putInt("launchCount", launchCount).commit();
        launchId = StringFormat.format("%02d-%03d-%02d", cal.get(Calendar.YEAR) % 100, cal.get(Calendar.DAY_OF_YEAR), launchCount % 100);
    }

    public final String getLaunchId() {
        return launchId;
    }

    /** Schedules upload events based on system idle. */
    public final void startTimers() {
        NetworkManager.instance.addIdleListener(new UsageFlushCallback(this));
        Article config = MainApp.instance.getConfig();

        Timer timer = new Timer("usage");

        // Seconds from config become milliseconds with floors of one and two minutes: refreshDelay
        // 30 gives 60000 ms, 90 gives 90000 ms.
        final long MAGIC_INITIAL_DELAY_TO_AVOID_CONFLICT_WITH_REFRESH = Math.max(60000L, (long) (config.refreshDelay * 1000f));
        final long MAGIC_REPEAT_DELAY_TO_AVOID_CONFLICT_WITH_REFRESH = Math.max(120000L, (long) (config.refetchSectionsAndConfigJSONBackgroundDuration * 1000f));

        timer.schedule(new UsageFlushTask(this), MAGIC_INITIAL_DELAY_TO_AVOID_CONFLICT_WITH_REFRESH, MAGIC_REPEAT_DELAY_TO_AVOID_CONFLICT_WITH_REFRESH);

        Calendar cal = Calendar.getInstance();
        // Counts whole hours and minutes plus one extra minute, ignoring seconds. At 22:30 this is
        // 81,060,000 ms, so the first rollover runs after 5,340,000 ms (89 minutes, near 23:59)
        // and then every 24 hours.
        long msecSinceMidnight = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                + cal.get(Calendar.MINUTE) * 60 * 1000
                + 60 * 1000;
        timer.schedule(new DailyRolloverTask(this), 24 * 60 * 60 * 1000 - msecSinceMidnight, 24 * 60 * 60 * 1000);
        // The uploader thread starts only here, so events enqueued earlier stay in memory until
        // then.
        uploader.start();
    }

    /**
     * Closes the current file, then asks for a flush that ignores other active connections; the
     * request is dropped if no pending index exists.
     */
    public final void flushUploads() {
        uploader.flushCurrentFile();
        uploader.requestFlush(true);
    }

    public final void clearUsage() {
        // Holding the uploader lock keeps the worker from writing while files are deleted. Zeroed
        // counters make the next event write a fresh header and restart pending numbering at 0.
        synchronized (uploader) {
            uploader.flushCurrentFile();
            for (String s : usageDir.list()) {
                File f = new File(usageDir, s);
                f.delete();
            }
            entryCount = 0;
            nextPendingIndex = 0;
            pendingBytes = 0;
        }
    }

    /**
     * Closes the current file first, then reads every file under the uploader lock; a read failure
     * is logged and the loop goes on.
     */
    public final void dumpPendingUsage() {
        synchronized (uploader) {
            uploader.flushCurrentFile();
            for (String s : usageDir.list()) {
                File f = new File(usageDir, s);
                try {
                    dumpFile("dump usage", f);
                } catch (IOException e) {
                    Logger2.mainLogger.warnThrowable(e);
                }
            }
        }
    }

    public static void dumpFile(String tag, File f) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(f));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            }
        } finally {
            reader.close();
        }
    }
}
