/*
 * Provides the lifecycle behavior shared by the app's screens. onCreate adds the instance to a
 * static set, applies app-wide display density and a quit receiver, and may redirect to the
 * first-run or config-loading screen. onResume and onPause use static timing fields shared by
 * every instance to emit usage events after inactivity, and they attach or detach the network
 * observer and flip view. Launches go through startActivity or startActivityWithCallback, which
 * set a flag that makes dispatchTouchEvent skip gesture handling until the next resume.
 * Per-request result handlers are consumed once in onActivityResult, and dialog helpers act only
 * while resumed.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.analytics.UsageTracker;
import flipboard.app.AnimIds;
import flipboard.app.DrawableIds;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.config.Story;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.gui.ToastUtil;
import flipboard.gui.flipper.BitmapHolder;
import flipboard.gui.flipper.FlipView;
import flipboard.gui.flipper.ScreenshotPool;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.DrawerEventCallback;
import flipboard.util.GestureTracker;
import flipboard.util.LongClickListener;
import flipboard.util.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class to centralize common behavior across all client Activities.
 */
public abstract class FlipboardActivity extends Activity {
    /**
     * Shared by every instance and set on each pause and again at the end of each onResume, so
     * onResume measures the gap since the last pause or resume of any activity. Zero means no such
     * event yet, which skips the inactivity check.
     */
    static long lastPauseMillis;
    static boolean sessionStarted;
    /**
     * Counts resumes across all instances; only the resume that finds it at zero schedules the
     * pending-task check.
     */
    static AtomicInteger resumeCount = new AtomicInteger();

    public final MainApp appState = MainApp.instance;
    public final SharedPreferences prefs = appState.prefs;
    public static final Logger2 usageLog = Logger2.getLogger("usage");
    public static final Logger2 activityLog = Logger2.getLogger("activities");
    private static boolean leakWatchEnabled = false;
    public static final Logger2 leakWatchCheck = null;

    /**
     * Holds every created instance from onCreate until onDestroy. Iteration must hold the set's
     * lock, as forEachActivity does.
     */
    private static Set activeActivities = Collections.synchronizedSet(new HashSet());
    private final int initialMode = 0;
    private boolean flipOrientationEnabled;
    /**
     * True from a launch until the next onResume; while set, dispatchTouchEvent returns false
     * without dispatching.
     */
    private boolean launchingActivity;
    /**
     * Created lazily in startActivityWithCallback; maps request code to handler, and each entry is
     * removed when its result arrives.
     */
    private Map resultCallbacks;
    /**
     * At most one per activity (enforced by setTransition); its rendering is paused and resumed
     * with the activity.
     */
    private FlipView transition;
    private ToastUtil dialogHelper;
    boolean resumed;
    private GestureTracker touchTracker;
    long resumeStartMillis;
    protected long sessionDuration;
    private DrawerEventCallback networkObserver;
    protected boolean swipeBackEnabled = true;
    private final List registeredReceivers = new ArrayList();
    protected boolean drawerOpened;

    /**
     * Runs a CompatibilityCheckRunnable on the main thread 1.5 seconds later.
     */
    protected final void postDelayedAction() {
        MainApp.instance.runOnMainThreadDelayed(1500, new CompatibilityCheckRunnable(this));
    }

    // Flags that a usage session has been started.
    static boolean markSessionStarted() {
        sessionStarted = true;
        return true;
    }

    /**
     * Calls action for each live activity that is an instance of type. The set's lock is held
     * during the calls, so onCreate and onDestroy on other threads wait until the loop ends.
     */
    public static void forEachActivity(Class type, LongClickListener action) {
        synchronized (activeActivities) {
            Iterator i = activeActivities.iterator();
            while (i.hasNext()) {
                Object item = i.next();
                if (type.isInstance(item)) {
                    action.accept((FlipboardActivity) item);
                }
            }
        }
    }

    /**
     * Allowed once per instance; a second call throws. The observer is added to NetworkManager in
     * onResume and removed in onPause, so it only hears connectivity changes while the activity is
     * resumed.
     */
    protected final void registerNetworkObserver() {
        if (networkObserver != null) {
            throw new IllegalStateException("Network observer already created for: " + getClass());
        }
        networkObserver = new RefreshOnChangeListener(this);
    }

    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        activeActivities.add(this);
        // Overwrites this activity's display metrics with app-wide values before subclasses
        // inflate layouts, so dimensions they convert use the app's density.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        metrics.density = FlipboardApplication.instance.getDensity();
        metrics.scaledDensity = FlipboardApplication.instance.getScaledDensity();
        metrics.densityDpi = FlipboardApplication.instance.getDensityDpi();

        // The receiver is tracked in registeredReceivers so unregisterAllReceivers can remove it
        // in onDestroy.
        FinishOnLogoutReceiver finishRx = new FinishOnLogoutReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("flipboard.app.QUIT");
        registerReceiver(finishRx, filter);
        registeredReceivers.add(finishRx);

        MainApp app = MainApp.instance;
        Intent intent = getIntent();
        Logger2 log = activityLog;
        Object[] logArgs = new Object[1];
        logArgs[0] = getClass().getName();
        // A missing "do_first_launch" preference counts as true. Each redirect finishes this
        // activity, so subclasses check isFinishing() after super.onCreate and skip their setup.
        if ((this instanceof TOCActivity) && this.prefs.getBoolean("do_first_launch", true)) {
            app.markFirstLaunch();
            finish();
            startActivity(new Intent(this, FirstRunActivity.class));
            overridePendingTransition(-1, -1);
        } else if (requiresConfigLoad() && !app.getCacheEntry("config.json", null).isLoaded()) {
            MainApp.instance.setPendingIntent(intent);
            finish();
            startActivity(new Intent(this, InitialConfigLoadActivity.class));
        } else if (leakWatchEnabled && leakWatchCheck.isEnabled()) {
            com.a.a.a.a.a((Context) this).a(this);
        }
    }

    protected void onStart() {
        Logger2 log = activityLog;
        Object[] logArgs = new Object[1];
        logArgs[0] = this.getClass().getName();
        super.onStart();
        ((FlipboardApplication) getApplication()).registerActivity(getClass().getName(), this);
    }

    protected void onResume() {
        if (resumeCount.getAndIncrement() == 0) {
            Logger2 log = activityLog;
            MainApp.instance.runOnMainThreadDelayed(1000, new PendingTasksCheckRunnable(this));
        }

        // Inactivity is measured in milliseconds. For example, with a 300000 timeout and the last
        // pause 600000 ms ago, 600000 > 300000, so the settings and lock events are sent and the
        // launch count grows.
        if (lastPauseMillis != 0 && System.currentTimeMillis() - lastPauseMillis > MainApp.instance.getConfig().inactivityTimeout) {
            UsageEvent settingsEvent = new UsageEvent("settings");
            long startMillis = System.currentTimeMillis();
            String edition;
            // Without a default tab, edition and language fall back to empty strings, which the
            // checks below leave off the event.
            if (appState.defaultTab != null) {
                edition = appState.defaultTab.locale;
            } else {
                edition = "";
            }

            String language;
            if (appState.defaultTab != null) {
                language = appState.defaultTab.language;
            } else {
                language = "";
            }

            int favoritesCount = appState.getUser().sections.size();
            Logger2 log = usageLog;
            Object[] logArgs = new Object[2];
            logArgs[0] = edition;
            logArgs[1] = language;

            log = usageLog;
            logArgs = new Object[1];
            logArgs[0] = favoritesCount;

            if (edition != null && edition.length() > 0) {
                settingsEvent.put("cgEdition", edition);
            }

            // Only a positive favorites count is attached; zero or less logs a warning instead.
            if (favoritesCount > 0) {
                settingsEvent.put("beginSessionFavoritesCount", favoritesCount);
            } else {
                usageLog.warn("Favorites count: %s ", favoritesCount);
            }

            if (language != null && language.length() > 0) {
                settingsEvent.put("cgLang", language);
            }

            // This duration covers only the time spent building the settings event.
            settingsEvent.durationMillis = System.currentTimeMillis() - startMillis;
            settingsEvent.send();
            UsageEvent lockEvent = new UsageEvent("lock");
            lockEvent.put("action", "inactive");
            // The lock event's duration is the length of the inactive gap.
            lockEvent.durationMillis = System.currentTimeMillis() - lastPauseMillis;
            lockEvent.send();
            log = usageLog;
            if (log.isEnabled()) {
                log = usageLog;
            }

            UsageTracker.instance.incrementLaunchCount();
        }

        // Resetting here means the next resume measures from this point, so one long gap yields
        // one set of events.
        lastPauseMillis = System.currentTimeMillis();
        if (networkObserver != null) {
            NetworkManager.instance.addConnectivityListener(networkObserver);
        }

        if (transition != null) {
            transition.resumeRendering();
        }

        // Clearing the launch flag lets dispatchTouchEvent handle gestures again.
        launchingActivity = false;
        drawerOpened = false;
        super.onResume();
        Object[] logArgs = new Object[1];
        logArgs[0] = getClass().getName();

        View contentView = getContentView();
        resumed = true;
        AndroidUtil.setViewActive(contentView, true);
        // Any value other than 1, including the default 0, enables flipping. The result is passed
        // to each new GestureTracker on touch down.
        int flipOrientation = prefs.getInt("flip_orientation", 0);
        boolean flipEnabled;
        if (1 != flipOrientation) {
            flipEnabled = true;
        } else {
            flipEnabled = false;
        }
        flipOrientationEnabled = flipEnabled;
        applyOrientation();
        // When this is the TOC or section screen and the application reports the content drawer
        // registered, the drawer is launched on top. The launch uses super.startActivity, so the
        // intent check and forward animation are bypassed, and the flag is set by hand. The
        // explicit component always starts with "flipboard.", so the back animation applies.
        if ((getClass().getName().equals("flipboard.activities.TOCActivity") || getClass().getName().equals("flipboard.activities.SectionActivity")) && ((FlipboardApplication) this.getApplication()).hasActivity("flipboard.activities.ContentDrawerActivity")) {
            launchingActivity = true;
            Intent drawerIntent = new Intent(this, ContentDrawerActivity.class);
            super.startActivity(drawerIntent);
            if (drawerIntent.getComponent() != null && drawerIntent.getComponent().getClassName().startsWith("flipboard.")) {
                overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
            }
            drawerOpened = true;
        }

        appState.setCurrentActivity(this);
        // onPause subtracts this to get visible time.
        resumeStartMillis = System.currentTimeMillis();
        applyFullscreen();
        if (leakWatchEnabled && leakWatchCheck.isEnabled()) {
            com.a.a.a.a.a((Context) this).c(this);
        }
    }

    /**
     * View.isHardwareAccelerated exists from API level 11, and the short-circuit keeps it from
     * being called on older devices.
     */
    public final boolean isHardwareAccelerated2() {
        return Build.VERSION.SDK_INT >= 11 && this.getContentView().isHardwareAccelerated();
    }

    /**
     * Returns true at most once per id every seven days and at most once per day across all ids.
     * For example, if id "x" was last warned eight days ago but any warning was two hours ago, the
     * second check fails and nothing is written. On true, both timestamps are set to now with a
     * synchronous commit.
     */
    final boolean shouldShowWarning(String id) {
        long now = System.currentTimeMillis();
        long lastWeek = prefs.getLong("warned_" + id, 0);

        if (lastWeek <= 0 || now >= lastWeek + 604800000) { // seven days
            lastWeek = prefs.getLong("warned_last", 0);

            if (lastWeek <= 0 || now >= lastWeek + 86400000) { // one day
                prefs.edit().putLong("warned_last", now).putLong("warned_" + id, now).commit();
                return true;
            }
        }

        return false;
    }

    protected void applyOrientation() {
        // Mode 0 requests portrait (1); any other mode requests 2, the user's preferred
        // orientation.
        int modeEditions = prefs.getInt("application_mode", 0);
        if (modeEditions == 0) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(2);
        }
    }

    protected void applyFullscreen() {
        if (prefs.getBoolean("fullscreen", false)) {
            // 1024 is the window's fullscreen flag, which is set or cleared to match the
            // preference on each resume.
            getWindow().setFlags(1024, 1024);
        } else {
            getWindow().clearFlags(1024);
        }
    }

    protected void onPause() {
        // The next onResume compares against this time to detect inactivity.
        lastPauseMillis = System.currentTimeMillis();
        if (transition != null) {
            transition.pauseRendering();
        }

        super.onPause();
        View contentView = getContentView();
        resumed = false;
        AndroidUtil.setViewActive(contentView, false);
        long visibleMillis = System.currentTimeMillis() - resumeStartMillis;
        Logger2 log = activityLog;
        Object[] logArgs = new Object[2];
        logArgs[0] = getClass().getName();
        logArgs[1] = visibleMillis;
        appState.onActivityDestroyed(this);
        ((FlipboardApplication) getApplication()).unregisterActivity(getClass().getName(), this);
        // Accumulates visible time over all resume and pause cycles; onDestroy logs the total.
        sessionDuration += visibleMillis;
        if (networkObserver != null) {
            NetworkManager.instance.removeConnectivityListener(networkObserver);
        }

        // Each pause schedules a TaskCounterRunnable for 30 seconds later.
        MainApp.instance.runOnMainThreadDelayed(30000, new TaskCounterRunnable(this));
    }

    protected void onStop() {
        super.onStop();
        Logger2 log = activityLog;
        Object[] logArgs = new Object[1];
        logArgs[0] = getClass().getName();
    }

    protected void onDestroy() {
        // Removal comes first, so forEachActivity no longer reaches an activity that is being torn
        // down.
        activeActivities.remove(this);
        if (transition != null) {
            transition.pauseGlView();
        }

        super.onDestroy();
        Logger2 log = activityLog;
        Object[] logArgs = new Object[2];
        logArgs[0] = getClass().getName();
        logArgs[1] = sessionDuration;
        unregisterAllReceivers();
        if (leakWatchEnabled && leakWatchCheck.isEnabled()) {
            com.a.a.a.a.a((Context) this).b(this);
        }
    }

    /**
     * The list is cleared after the loop, so a second call finds nothing to unregister.
     * InitialConfigLoadActivity calls this early, and onDestroy calls it again.
     */
    protected final void unregisterAllReceivers() {
        for (BroadcastReceiver rx : (List<BroadcastReceiver>) registeredReceivers) {
            unregisterReceiver(rx);
        }
        registeredReceivers.clear();
    }

    /**
     * Finishing and then overriding the pending transition plays the back animation for this exit.
     */
    public void onBackPressed() {
        finish();
        applyExitTransition();
    }

    public boolean onSearchRequested() {
        ContentDrawerActivity.start(this, true, -1);
        return true;
    }

    /**
     * When AndroidUtil.canHandleIntent rejects the intent, a toast is shown and nothing is
     * launched. Otherwise the launch flag is set before launching.
     */
    public void startActivity(Intent intent) {
        if (AndroidUtil.canHandleIntent(this, intent)) {
            launchingActivity = true;
            super.startActivity(intent);
            overrideStartTransition(intent);
        } else {
            ToastUtil.show(this, getString(StringIds.activityLaunchFailed));
        }
    }

    /**
     * Passes a null handler, so results reach only onActivityResult overrides and no callback is
     * stored.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityWithCallback(intent, requestCode, null);
    }

    /**
     * The map is created with double-checked locking. A handler stored under a request code
     * replaces any earlier handler with the same code.
     */
    public final void startActivityWithCallback(Intent intent, int requestCode, ActivityResultHandler handler) {
        if (!AndroidUtil.canHandleIntent(this, intent)) {
            ToastUtil.show(this, getString(StringIds.activityLaunchFailed));
        } else {
            if (handler != null) {
                if (resultCallbacks == null) {
                    synchronized(this) {
                        if (resultCallbacks == null) {
                            resultCallbacks = Collections.synchronizedMap(new HashMap());
                        }
                    }
                }
                resultCallbacks.put(requestCode, handler);
            }
            launchingActivity = true;
            super.startActivityForResult(intent, requestCode);
            overrideStartTransition(intent);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2 log = activityLog;
        Object[] logArgs = new Object[4];
        logArgs[0] = requestCode;
        logArgs[1] = resultCode;
        logArgs[2] = data;
        logArgs[3] = getClass();

        // A child that finishes with result 57 makes this activity return 57 and finish too, which
        // passes the code down the stack. Any stored handler for this request is left in the map
        // and not called.
        if (resultCode == 57) {
            log = activityLog;
            logArgs = new Object[1];
            logArgs[0] = getClass();
            setResult(resultCode);
            finish();
        } else if (resultCallbacks != null) {
            // Removing the handler as it is fetched makes each handler fire at most once.
            ActivityResultHandler handler = (ActivityResultHandler)resultCallbacks.remove(requestCode);
            if (handler != null) {
                handler.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These four hooks return null here, so sendBugReport adds none of their extras unless a
     * subclass overrides them.
     */
    protected String getProjectType() {
        return null;
    }

    protected String getPartnerId() {
        return null;
    }

    protected String getAmlUrl() {
        return null;
    }

    protected String getFeedId() {
        return null;
    }

    public final boolean isActivityResumed() {
        return resumed;
    }

    public View getContentView() {
        return this.findViewById(android.R.id.content);
    }

    /**
     * Every screen except the loading screen needs the config before it can run.
     */
    protected boolean requiresConfigLoad() {
        return !(this instanceof InitialConfigLoadActivity);
    }

    /**
     * Only components whose class name starts with "flipboard." get the forward animation. Intents
     * with no component keep the default transition.
     */
    protected void overrideStartTransition(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component != null && component.getClassName().startsWith("flipboard.")) {
            overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
        }
    }

    protected void applyExitTransition() {
        overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
    }

    /**
     * Every item depends on flipsterEnabled, and "report issue" also needs active. Settings is
     * left out on the TOC screen. onOptionsItemSelected matches items by title text.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (appState.flipsterEnabled && appState.active) {
            menu.add(getString(StringIds.reportIssue)).setIcon(DrawableIds.reportIssueIcon);
        }

        if (appState.flipsterEnabled) {
            menu.add("Debug").setIcon(DrawableIds.debugIcon);
            if (!getClass().getName().equals(TOCActivity.class.getName())) {
                menu.add(StringIds.settings).setIcon(DrawableIds.settingsIcon);
            }
        }

        return true;
    }

    public Section getFeedData() {
        return null;
    }

    public List getItemList() {
        return null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        CharSequence title = item.getTitle();

        Section feedData;
        List items;
        if (getString(StringIds.reportIssue).equals(title)) {
            feedData = this.getFeedData();
            items = this.getItemList();
            // With no item list, the report carries no item data. Otherwise each story's toString
            // goes on its own line, and an empty list still attaches an empty item_data.
            if (items == null) {
                sendBugReport(feedData, (String) null);
            } else {
                StringBuilder itemData = new StringBuilder();
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    Story story = (Story) iterator.next();
                    itemData.append(story.toString());
                    itemData.append("\n");
                }

                sendBugReport(feedData, itemData.toString());
            }

            return true;
        } else if ("Debug".equals(title)) {
            // Id 0 reaches onCreateDialog, which builds the debug chooser.
            showDialog(0);
            return true;
        } else if (this.getResources().getString(StringIds.settings).equals(title)) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Case 0 falls through to return the built dialog; any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        AlertDialog dlg = null;

        switch (id) {
            case 0:
                final CharSequence[] debugMenu = new CharSequence[]{
                        "Dump memory to sd",
                        "Dump Views",
                        "Dump Bitmaps",
                        "Garbage Collect",
                        "Dump Downloads",
                        "Dump Network",
                        "Purge Bitmaps",
                        "Purge Downloads",
                        "Test Search",
                        "Dump Sections",
                        "Dump Usage",
                        "Purge Usage",
                        "Upload Usage",
                        "Dump gl",
                        "Fake New TOC Items",
                        "Clear Watched Files",
                        "Dump SharedPrefs",
                        "Sync Down User State",
                        "Delete All Section Items",
                        "Debugger Breakpoint",
                        "Refresh One Section"
                };
                CustomAlertDialogBuilder dlgBuilder = new CustomAlertDialogBuilder(this);
                dlgBuilder.setTitle("Select debug option");
                // The listener receives the same label array, so it can resolve the picked index
                // to its label.
                dlgBuilder.setItems(debugMenu, new DebugMenuListener(this, debugMenu));
                dlg = dlgBuilder.create();
            default:
                return dlg;
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking with 255 keeps only the action code: 0 is down, 1 is up, 2 is move. Each down
        // starts a new tracker.
        int eventAction = event.getAction() & 255;
        if (eventAction == 0) {
            touchTracker = new GestureTracker(event, flipOrientationEnabled, swipeBackEnabled);
        }
        boolean consumed;
        if (launchingActivity) {
            consumed = false;
        } else {
            switch (eventAction) {
                // An up event falls through into the move case and then to default. A tracker that
                // did not fling is cleared and the event reaches super. A flung tracker is kept,
                // so the move branch returns true and swallows the up event.
                case 1:
                    if (touchTracker == null || !touchTracker.flung) {
                        touchTracker = null;
                    }
                    consumed = true;
                case 2:
                    if (touchTracker != null) {
                        if (touchTracker.flung) {
                            return true;
                        }

                        // On move, a fling that began earlier swallows the event. A tracker
                        // reporting a completed swipe triggers onBackPressed when swipe-back is
                        // enabled.
                        if (touchTracker.onMotionEvent(event) && swipeBackEnabled) {
                            onBackPressed();
                            return true;
                        }
                    }

                default:
                    consumed = super.dispatchTouchEvent(event);
            }
        }
        return consumed;
    }

    protected final void sendBugReportForItem(Section section, Story item) {
        sendBugReport(section, item == null ? null : item.toString());
    }

    /**
     * Saves a screenshot to a fixed cache file, replaced on each call, and starts the report
     * screen through the overridden startActivity. The screenshot extra is added only when a
     * screenshot was taken. An IOException while preparing the file is logged, and no report is
     * launched.
     */
    private void sendBugReport(Section section, String itemList) {
        try {
            File cacheDir = getCacheDir();
            StringBuilder partsBuf = new StringBuilder(cacheDir.getAbsolutePath());
            // Adds a separator only when the cache path lacks a trailing slash.
            if (partsBuf.charAt(partsBuf.length() - 1) != '/') {
                partsBuf.append("/");
            }

            partsBuf.append("report_bug_image.jpg");
            File reportImage = new File(partsBuf.toString());
            reportImage.delete();
            reportImage.createNewFile();
            BitmapHolder screenshot = ScreenshotPool.instance.takeScreenshot(getContentView());
            if (screenshot != null) {
                ScreenshotPool.saveJpeg(screenshot.bitmap, reportImage);
                // The bitmap goes back to the pool only after it has been written to the file.
                ScreenshotPool.instance.recycle(screenshot);
            }

            Intent reportIntent = new Intent(this, ReportIssueActivity.class);
            if (screenshot != null) {
                reportIntent.putExtra(ReportIssueActivity.SCREENSHOT_FILE_KEY, reportImage);
            }

            String value;
            if ((value = getProjectType()) != null) {
                reportIntent.putExtra("project_type", value);
            }

            if ((value = getPartnerId()) != null) {
                reportIntent.putExtra("flipmag_partner_id", value);
            }

            if ((value = getFeedId()) != null) {
                reportIntent.putExtra("feed_id", value);
            }

            if ((value = getAmlUrl()) != null) {
                reportIntent.putExtra("aml_url", value);
            }

            if (section != null) {
                reportIntent.putExtra("feed_data", section.toString());
            }

            if (itemList != null) {
                reportIntent.putExtra("item_data", itemList);
            }

            startActivity(reportIntent);
        } catch (IOException ex) {
            activityLog.reportError(ex);
        }
    }

    /**
     * The base version only logs an error. Subclasses that call registerNetworkObserver override
     * it.
     */
    protected void handleNetworkReconnect() {
        Logger2.mainLogger.error("onNetworkReconnect is not handled by %s", getClass());
    }

    /**
     * One flip view per activity; a second one throws.
     */
    public final void setTransition(FlipView transition) {
        if (this.transition != null) {
            throw new RuntimeException("A second FlipTransitionBase was added to this activity, that is not supported");
        } else {
            this.transition = transition;
        }
    }

    /**
     * For main-thread use only. One helper is kept per activity and reset on each later call.
     */
    public final ToastUtil getDialogHelper() {
        assert appState.isMainThread();

        if (dialogHelper != null) {
            dialogHelper.reset();
        } else {
            dialogHelper = new ToastUtil(this, (char) 0);
        }

        return dialogHelper;
    }

    /**
     * Returns null when the activity is not resumed or when creating or showing the dialog throws,
     * so callers must handle null.
     */
    public final AlertDialog showBuilderDialog(AlertDialog.Builder builder) {
        if (resumed) {
            try {
                AlertDialog dialog = builder.create();
                dialog.show();
                return dialog;
            } catch (Exception e) {
                Logger2.mainLogger.reportError(e);
            }
        }

        return null;
    }

    /**
     * Shows the dialog only while resumed; exceptions are logged instead of thrown.
     */
    public final void showDialogSafely(AlertDialog dialog) {
        if (resumed) {
            try {
                dialog.show();
            } catch (Exception e) {
                Logger2.mainLogger.reportError(e);
            }
        }
    }

    /**
     * Dismisses only while resumed, so a dialog left open after a pause stays up; exceptions are
     * logged.
     */
    public final void dismissDialogSafely(DialogInterface dialog) {
        if (resumed) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger2.mainLogger.reportError(e);
            }
        }
    }
}
