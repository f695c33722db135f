/*
 * Android application object that configures the process at startup and answers questions about
 * the device and its display. onCreate applies logger switches and a locale override from shared
 * preferences, and clears the supported flag for a slow single-core CPU, an unsupported screen
 * layout, a small heap or too little RAM. It then rescales display density and sends an
 * "applaunch" usage event built from getAppVersion, getSystemInfo and describeScreen. The
 * constructor publishes the single instance and creates the dispatcher that addObserver feeds and
 * onLowMemory notifies. Display getters return zero until onCreate has run.
 */
package flipboard.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;

import flipboard.analytics.UsageEvent;
import flipboard.activities.FlipboardActivity;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;
import flipboard.util.DrawerEventCallback;
import flipboard.util.Logger2;
import flipboard.util.Observable;
import flipboard.util.SourcedObservable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FlipboardApplication extends Application {
    public FlipboardApplication() {
        // A second construction throws instead of replacing the published instance, so the static
        // field keeps referring to the first object built.
        if (instance != null)
            throw new IllegalStateException("More than one MainApp instance!");
        instance = this;
        // Starts true; the checks in onCreate can only clear it, never set it back.
        this.deviceSupported = true;
        this.dispatcher = new SourcedObservable(this);
        this.activitiesByName = new HashMap();
        this.finishableActivities = new ArrayList();
        // Registers a named thread that the runtime starts at shutdown; that thread only logs a
        // warning.
        Thread localThread = new ShutdownHook(this, "application shutdown");
        Runtime.getRuntime().addShutdownHook(localThread);
    }

    public static void exitApp() {
        // Ends the process at once with exit status 2; shutdown hooks, such as the one added in
        // the constructor, still run.
        System.exit(2);
    }

    public static int getLaunchCount() {
        // Reads the count from MainApp's preferences and defaults to 1 when the key is absent.
        // MainApp.instance must already exist, or this throws NullPointerException.
        return MainApp.instance.prefs.getInt("launchCount", 1);
    }

    public static boolean isAfter2012() {
        // Field 1 is Calendar.YEAR, so this compares the year from the device clock with 2012.
        return Calendar.getInstance().get(1) >= 2012;
    }

    public static FlipboardApplication instance;
    private String deviceId;
    private int densityDpi;
    private MainApp dataStore;
    private float density;
    private boolean deviceSupported;
    private boolean xlarge;
    private Observable dispatcher;
    private float scale;
    private float fontScale;
    private String appVersion;
    private float scaledDensity;
    /**
     * Activities keyed by the name passed to registerActivity; a later registration under the same
     * name replaces the earlier one.
     */
    private Map activitiesByName;
    /**
     * Activities queued by addFinishable and emptied by finishTrackedActivities.
     */
    private List finishableActivities;

    public final void addObserver(DrawerEventCallback paramObserver) {
        this.dispatcher.addObserver(paramObserver);
    }

    public final void addFinishable(FlipboardActivity paramActivity) {
        this.finishableActivities.add(paramActivity);
    }

    public final void finishTrackedActivities() {
        // The list accepts duplicates, so an activity added twice is finished twice. Clearing
        // waits until after the loop because removing during iteration would fail.
        Iterator localIterator = this.finishableActivities.iterator();
        while (localIterator.hasNext()) {
            FlipboardActivity localFlipboardActivity = (FlipboardActivity) localIterator.next();
            localFlipboardActivity.finish();
        }
        this.finishableActivities.clear();
    }

    public final float getDensity() {
        return this.density;
    }

    public final int getDensityDpi() {
        return this.densityDpi;
    }

    public final String getDeviceIdentifier() {
        return this.deviceId;
    }

    public static String getDeviceModel() {
        // Manufacturer first, then model, joined with a comma.
        String str = Build.MANUFACTURER + "," + Build.MODEL;
        return str;
    }

    public static String getOsVersion() {
        // Release name and API level string, separated by a slash.
        String str = Build.VERSION.RELEASE + "/" + Build.VERSION.SDK;
        return str;
    }

    public final float getScale() {
        return this.scale;
    }

    public final float getScaledDensity() {
        return this.scaledDensity;
    }

    public final float getScreenSize() {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        return computeScreenInches(localDisplayMetrics);
    }

    public static String getSystemInfo() {
        // Disk figures come from the /data partition: l2 is total bytes and l3 is used bytes, both
        // block counts times block size. With 4096-byte blocks, 1000 blocks and 250 free, l2 is
        // 4,096,000 and l3 is 3,072,000.
        StatFs localStatFs = new StatFs("/data");
        long l1 = localStatFs.getBlockSize();
        long l2 = localStatFs.getBlockCount() * l1;
        long l3 = l2 - localStatFs.getFreeBlocks() * l1;
        Runtime localRuntime = Runtime.getRuntime();
        // Memory is shown as used heap over maximum heap. The three cpufreq fields are the raw
        // first lines of those files, or "unknown" when a file cannot be read.
        String localString = "cpus=" + localRuntime.availableProcessors()
                + ",mem=" + Compression.formatSize(localRuntime.totalMemory() - localRuntime.freeMemory())
                + "/" + Compression.formatSize(localRuntime.maxMemory())
                + ",disk=" + Compression.formatSize(l3) + "/" + Compression.formatSize(l2)
                + ",cpufreq(min,max,cur)="
                + readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq") + ","
                + readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq") + ","
                + readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq")
                + ",MemTotal=" + getTotalMemory();
        return localString;
    }

    /**
     * Returns total RAM in bytes from the first /proc/meminfo line, or 0 when the "memtotal:" or
     * "kb" marker is missing. Spaces are stripped and case is lowered first, so "MemTotal:
     * 2048000 kB" becomes "memtotal:2048000kb". The digits from index 9 up to "kb" give 2048000,
     * and times 1024 that is 2,097,152,000. Larger results are capped at Integer.MAX_VALUE.
     */
    private static int getTotalMemory() {
        int i = 1024;
        String str = readFirstLine("/proc/meminfo").replaceAll(" ", "").toLowerCase();
        int j = str.indexOf("memtotal:");
        int k = str.indexOf("kb");
        int l = 0;
        if (j >= 0) {
            if (k >= 0) {
                int i2 = j + 9;
                long kb = Long.parseLong(str.substring(i2, k));
                l = (int) Math.min(kb * i, Integer.MAX_VALUE);
            }
        }
        return l;
    }

    /**
     * Returns the first line of the file, or "unknown" when opening, reading or closing throws. An
     * empty file gives null, because readLine returns null at end of input.
     */
    private static String readFirstLine(String paramString) {
        String str = "unknown";
        try {
            FileReader fileReader = new FileReader(paramString);
            BufferedReader localBufferedReader = new BufferedReader(fileReader);
            str = localBufferedReader.readLine();
            localBufferedReader.close();
            fileReader.close();
        } catch (Exception localException) {
        }
        return str;
    }

    /**
     * Diagonal in inches from pixel counts and physical dots per inch on each axis. For 480x800 at
     * 240 dpi that is 2 and 3.333 inches, so sqrt(4 + 11.11) is about 3.89.
     */
    private static float computeScreenInches(DisplayMetrics localDisplayMetrics) {
        float f1 = localDisplayMetrics.widthPixels;
        float f2 = localDisplayMetrics.xdpi;
        float f3 = f1 / f2;
        float f4 = localDisplayMetrics.heightPixels;
        float f5 = localDisplayMetrics.ydpi;
        float f6 = f4 / f5;
        double d = Math.sqrt(f3 * f3 + f6 * f6);
        return (float) d;
    }

    public final String getScreenInfo() {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        return describeScreen(localDisplayMetrics);
    }

    /**
     * True while a registration under this name has not been removed by a matching
     * unregisterActivity.
     */
    public final boolean hasActivity(String paramString) {
        return this.activitiesByName.containsKey(paramString);
    }

    public final boolean isDeviceSupported() {
        return this.deviceSupported;
    }

    /**
     * Set only as a side effect of describeScreen, which onCreate and getScreenInfo call; it is
     * false before either runs.
     */
    public final boolean isXLarge() {
        return this.xlarge;
    }

    @Override
    public void onCreate() {
        DisplayMetrics localDisplayMetrics1 = getResources().getDisplayMetrics();
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences localSharedPreferences = getSharedPreferences("flipboard_settings", 0);
        // settings named "log_<name>" switch the matching logger on or off
        Iterator localIterator = localSharedPreferences.getAll().keySet().iterator();
        while (localIterator.hasNext()) {
            String str2 = (String) localIterator.next();
            if (str2.startsWith("log_")) {
                // The key "log_network" toggles the logger named "network". This loop must run
                // before the "noscale" check below, because it may enable that logger.
                String str8 = str2.substring(4);
                Logger2.getLogger(str8).setEnabled(localSharedPreferences.getBoolean(str2, false));
            }
        }
        if (Build.VERSION.SDK_INT >= 14) {
            // The override applies only on API level 14 and above.
            String str3 = localSharedPreferences.getString("locale_override", null);
            if (str3 != null) {
                Logger2.mainLogger.warn("overriding locale: %s", str3);
                // 95 is the code of '_'. A bare language such as "fr" has no underscore: i becomes
                // 2, the string becomes "fr_FR", and the split gives "fr" and "FR". A value such
                // as "pt_BR" splits directly at index 2.
                int i = str3.indexOf(95);
                if (i < 0) {
                    i = str3.length();
                    str3 = str3 + "_" + str3.toUpperCase();
                }
                Locale localLocale = new Locale(str3.substring(0, i), str3.substring(i + 1));
                Locale.setDefault(localLocale);
                // A fresh Configuration carrying only the locale is pushed into the base context's
                // resources, together with their current metrics.
                Configuration localConfiguration = new Configuration();
                localConfiguration.locale = localLocale;
                Resources localResources2 = getBaseContext().getResources();
                DisplayMetrics localDisplayMetrics2 = getBaseContext().getResources().getDisplayMetrics();
                localResources2.updateConfiguration(localConfiguration, localDisplayMetrics2);
            }
        }

        // Written on every launch; commit writes synchronously before onCreate continues.
        localSharedPreferences.edit().putInt("analytics_tracker", 1).commit();
        // Stored as a percent, so the default 100 gives 1.0 and 120 gives 1.2. It feeds
        // scaledDensity below and the screen description.
        this.fontScale = localSharedPreferences.getInt("font_size", 100) / 100.0F;
        // Reuses an existing MainApp or constructs one bound to this application; the flipster
        // flag below is written into it.
        dataStore = MainApp.instance != null ? MainApp.instance : new MainApp(this);

        // single core devices need a fast enough processor
        if (!new File("/sys/devices/system/cpu/cpu1").exists()) {
            try {
                // cpuinfo_max_freq is in kHz, so 780000 means 780 MHz. An unreadable file yields
                // "unknown" or null, which parseLong rejects, and the catch then leaves the device
                // supported.
                long l4 = Long.parseLong(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
                if (l4 <= 780000L) {
                    Logger2.mainLogger.warn("processor too slow %dMhz", Long.valueOf(l4 / 1000L));
                    deviceSupported = false;
                }
            } catch (NumberFormatException localNumberFormatException) {
                Logger2.mainLogger.warn("Exception in cpu speed check %s", localNumberFormatException);
            }
        }

        // only normal and large screens are supported
        switch (getResources().getConfiguration().screenLayout & 0xF) {
            case 2:
            case 3:
                break;
            default:
                Logger2.mainLogger.warn("screen size not supported", new Object[0]);
                deviceSupported = false;
                break;
        }
        // 36,700,160 bytes is 35 MiB of maximum heap.
        if (Runtime.getRuntime().maxMemory() < 36700160L) {
            Logger2.mainLogger.warn("heap size too small", new Object[0]);
            deviceSupported = false;
        }
        int memTotal = getTotalMemory();
        // 268,435,456 bytes is 256 MiB. A result of 0 means meminfo could not be parsed, and the
        // check is skipped.
        if (memTotal > 0 && memTotal < 268435456) {
            Logger2.mainLogger.warn("phone memory too small: %,d", Integer.valueOf(memTotal));
            deviceSupported = false;
        }
        if (localSharedPreferences.getBoolean("flipster", false)) {
            dataStore.flipsterEnabled = true;
        }

        // scale relative to a 480 pixel wide screen, rounded to eighths
        scale = Math.min(localDisplayMetrics1.heightPixels, localDisplayMetrics1.widthPixels) / 480.0F;
        // A 720-pixel short side gives 1.5 unchanged. A 768-pixel side gives 1.6, then 12.8 rounds
        // to 13, so the scale is 1.625.
        scale = Math.round(scale * 8.0F) / 8.0F;
        // Enabling the "noscale" logger, for example through the preference "log_noscale" read
        // above, leaves the system density values untouched.
        if (!Logger2.getLogger("noscale").isEnabled()) {
            // Both values are scale times 1.5, rounded to eighths, and scaledDensity is also
            // multiplied by fontScale. With scale 1.5 and fontScale 1.2, density is 2.25, and
            // scaledDensity gives 2.7 times 8 = 21.6, which rounds to 22, so 2.75.
            localDisplayMetrics1.scaledDensity = Math.round(scale * fontScale * 1.5F * 8.0F) / 8.0F;
            localDisplayMetrics1.density = Math.round(scale * 1.5F * 8.0F) / 8.0F;
            switch (localDisplayMetrics1.densityDpi) {
                case 160:
                    // A 160 dpi screen larger than 400x700 pixels, such as 600x1024, is moved to
                    // 240; smaller ones keep 160.
                    if (localDisplayMetrics1.widthPixels <= 400 && localDisplayMetrics1.heightPixels <= 700) {
                        break;
                    }
                    Logger2.mainLogger.warn("selecting hdpi instead of mdpi", new Object[0]);
                    localDisplayMetrics1.densityDpi = 240;
                    break;
                case 213:
                    Logger2.mainLogger.warn("selecting hdpi instead of tvdpi", new Object[0]);
                    localDisplayMetrics1.densityDpi = 240;
                    break;
                default:
                    break;
            }
        }
        // These fields are copied after the overrides and before describeScreen runs below,
        // because describeScreen prints density and scaledDensity from the fields rather than from
        // the metrics.
        density = localDisplayMetrics1.density;
        scaledDensity = localDisplayMetrics1.scaledDensity;
        densityDpi = localDisplayMetrics1.densityDpi;
        // Must be set before getAppVersion runs, because that method caches a string that includes
        // deviceId.
        deviceId = AndroidUtil.getDeviceIdentifier(this);
        UsageEvent localUsageEvent = new UsageEvent("applaunch");
        localUsageEvent.put("appVersion", getAppVersion());
        localUsageEvent.put("system", getSystemInfo());
        localUsageEvent.put("screen", describeScreen(localDisplayMetrics1));
        localUsageEvent.send();
    }

    /**
     * Builds the string on first call and caches it, as "name/code,buildInfo,deviceId". It then
     * adds ", china" when isChinaBuild is set and ", extraInfo" when extraInfo is non-null. Later
     * changes to any of these values do not reach the cached string.
     */
    public final String getAppVersion() {
        if (appVersion == null) {
            PackageInfo localPackageInfo = null;
            try {
                localPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                Logger2.mainLogger.warnThrowable(localNameNotFoundException);
            }
            // When the package lookup fails, the version part reads "null".
            String str2 = (localPackageInfo == null ? "null"
                    : localPackageInfo.versionName + "/" + localPackageInfo.versionCode)
                    + "," + MainApp.instance.getBuildInfo() + "," + deviceId;
            if (MainApp.isChinaBuild)
                str2 = str2 + ", china";
            appVersion = MainApp.instance.extraInfo != null ? str2 + ", " + MainApp.instance.extraInfo : str2;
        }
        return appVersion;
    }

    @Override
    public void onLowMemory() {
        Logger2 localLogger = Logger2.mainLogger;
        Object[] arrayOfObject = new Object[0];
        localLogger.warn("holy cow, onLowMemory called !!!!!!!!!!!!!!!!!!!", arrayOfObject);
        Observable localObservable = this.dispatcher;
        // Passes event code 90 with a null payload to the observers registered through
        // addObserver.
        localObservable.notifyObservers(90, null);
    }

    /**
     * Formats size class, diagonal inches, pixels, density bucket, physical dpi, then
     * scale/density and fontScale/scaledDensity, for example
     * "size=normal,3.89,480x800,density=high,240.0x240.0,scale=1.0/1.5,1.0/1.5". The size class
     * comes from the current configuration and the scale figures from the fields, not from the
     * metrics passed in. Unknown values print as raw numbers.
     */
    private String describeScreen(DisplayMetrics paramDisplayMetrics) {
        float f1 = computeScreenInches(paramDisplayMetrics);
        String str1;
        switch (getResources().getConfiguration().screenLayout & 0xF) {
            case 1:
                str1 = "small";
                break;
            case 2:
                str1 = "normal";
                break;
            case 3:
                str1 = "large";
                break;
            case 4:
                str1 = "xlarge";
                // The only place xlarge changes; nothing resets it to false.
                this.xlarge = true;
                break;
            default:
                str1 = String.valueOf(getResources().getConfiguration().screenLayout & 0xF);
                break;
        }
        String localObject;
        switch (paramDisplayMetrics.densityDpi) {
            case 120:
                localObject = "low";
                break;
            case 160:
                localObject = "medium";
                break;
            case 213:
                localObject = "tv";
                break;
            case 240:
                localObject = "high";
                break;
            case 320:
                localObject = "xhigh";
                break;
            default:
                localObject = String.valueOf(paramDisplayMetrics.densityDpi);
                break;
        }
        String str2 = "size=" + str1 + "," + f1 + "," + paramDisplayMetrics.widthPixels + "x"
                + paramDisplayMetrics.heightPixels + ",density=" + localObject + ","
                + paramDisplayMetrics.xdpi + "x" + paramDisplayMetrics.ydpi
                + ",scale=" + scale + "/" + density + "," + fontScale + "/" + scaledDensity;
        return str2;
    }

    public final void registerActivity(String paramString, FlipboardActivity paramActivityHandle) {
        // The error fires when more than one entry is already tracked, so registering a third name
        // logs 2. The put still proceeds afterwards.
        int i = this.activitiesByName.size();
        int j = 1;
        if (i > j) {
            Logger2 localLogger = Logger2.mainLogger;
            Object[] arrayOfObject = new Object[j];
            Integer localInteger = Integer.valueOf(activitiesByName.size());
            arrayOfObject[0] = localInteger;
            localLogger.error("[activity-tracking] more than 1 active activity tracked: %s", arrayOfObject);
        }
        this.activitiesByName.put(paramString, paramActivityHandle);
    }

    public final void unregisterActivity(String paramString, FlipboardActivity paramActivityHandle) {
        // Removes the entry only when it holds this same object, so a late call from an older
        // activity leaves a newer one under the same name in place.
        if (activitiesByName.get(paramString) == paramActivityHandle)
            activitiesByName.remove(paramString);
    }
}
