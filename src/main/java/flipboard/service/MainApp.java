package flipboard.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import flipboard.activities.FeedActivity;
import flipboard.activities.FirstRunActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.config.AccountInfo;
import flipboard.config.Article;
import flipboard.config.CategoryBlock;
import flipboard.config.CategoryGroup;
import flipboard.config.Edition;
import flipboard.config.Post;
import flipboard.config.SocialBlock;
import flipboard.config.Story;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.gui.ToastUtil;
import flipboard.analytics.BitmapCache;
import flipboard.analytics.DownloadCache;
import flipboard.analytics.DownloadRequest;
import flipboard.analytics.NetworkManager;
import flipboard.analytics.PersistentCookieStore;
import flipboard.analytics.UsageEvent;
import flipboard.analytics.UsageTracker;
import flipboard.json.FlipboardUri;
import flipboard.json.JsonReader;
import flipboard.settings.Googlereader;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;
import flipboard.util.DrawerEventCallback;
import flipboard.util.GestureTracker;
import flipboard.util.Logger2;
import flipboard.util.PendingCallback;
import flipboard.util.SourcedObservable;
import flipboard.util.StringFormat;
import flipboard.util.TimerHolder;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton class that manages flipboard state which persists across the
 * lifetime of the application.
 */
public class MainApp extends ApiClient {

    public static final Logger2 serviceLog = Logger2.getLogger("service");
    public static final Logger2 locationLog = Logger2.getLogger("location");
    public static final HashMap typefaceMap = new HashMap();
    public static final boolean isChinaBuild = "release".equals("china");
    // Singleton instance.
    public static MainApp instance;

    public boolean active = true;
    public final Timer timer;
    public final SharedPreferences prefs;
    // Current user, uid "0" for the guest user.
    User user;
    CategoryBlock sharedState;
    public Article appConfig;
    Handler postHandler;
    ToastUtil loadingView;
    public PendingCallback pendingTask;
    // Ensures the hockey setup in showStartupDialogs runs only once.
    boolean hockeyStarted;
    // Whether a login prompt for a service is being shown.
    boolean loginPending;
    public boolean flipsterEnabled;
    // Whether item menus offer the item's debug info (flipster only); off unless set.
    public boolean showDebugInfo;
    public List tabItems;
    // The tab flagged as default in the tab list.
    public Edition defaultTab;
    public Bundle launchExtras;
    // The build flavor, shown in About and sent in the app version.
    public final String buildFlavor = "release";
    // Extra text appended to the app version, none by default.
    public String extraInfo;
    ConcurrentHashMap serviceMap = new ConcurrentHashMap();
    Context context;
    private File sharedDir; // directory used to publish files
    private Intent pendingIntent;
    private Thread mainThread; // thread that created this instance
    private Handler mainHandler; // handler of that thread
    int activityCount = 0;
    private GestureTracker gestureTracker;
    private SQLiteDatabase database; // shared database connection
    private String deviceId;
    private String trackingUuid;
    public Location location;
    boolean configLoaded;
    private FlipboardActivity currentActivity;
    final Map requests = Collections.synchronizedMap(new HashMap());
    final SourcedObservable eventBus;
    private Story session;
    private ContentDrawerHandler helper;
    private File filesDir;
    private NetworkManager syncManager;
    private DownloadCache cacheStore;
    private BitmapCache tracker;
    private UsageTracker feedSync;
    public final Typeface thinTypeface;
    public final Typeface lightTypeface;
    public final Typeface normalTypeface;
    public final Typeface mediumTypeface;
    public final Typeface boldTypeface;

    private final RequestedItems dedupeSet;
    // Forwards the current user's sync events to the event bus.
    private final SyncEventListener syncListener = new SyncEventListener(this);
    private final PeriodicSyncTask updateScheduler = new PeriodicSyncTask(this);

    static void handleNetworkChange(MainApp app) {
        // Cached files are notified only when connectivity is lost, not when it returns.
        if (!NetworkManager.instance.isConnected()) {
            for (CachedRemoteFile file : (Collection<CachedRemoteFile>) app.requests.values()) {
                file.onOffline();
            }
        }
    }

    static ToastUtil getLoadingView(MainApp app) {
        if (app.loadingView == null) {
            app.loadingView = new ToastUtil(app.context, '\0');
        }
        return app.loadingView;
    }

    static boolean clearLoginPending(MainApp app) {
        app.loginPending = false;
        return false;
    }

    static boolean markConfigLoaded(MainApp app) {
        app.configLoaded = true;
        return true;
    }

    public MainApp(Context context) {
        super(context.getApplicationContext(), new PersistentCookieStore(new File(context.getApplicationContext().getFilesDir(), "cookies.json")));

        // Ensure only one instance of this class exists.
        if (instance != null) {
            throw new IllegalStateException("More than one MainApp instance!");
        } else {
            instance = this;
        }

        eventBus = new SourcedObservable(this);
        timer = new SharedTimer(this);
        prefs = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        String countryCode = prefs.getString("country_code", null);
        if (countryCode != null) {
            // The stored country code is lowercased, which isChinaCountry depends on when it
            // compares against "cn".
            this.countryCode = FlipboardUri.valueOf(countryCode.toLowerCase(Locale.ROOT));
        }

        TimerHolder.setTimer(timer);

        new BackgroundThread(this, "background-tasks").start();

        this.context = context;

        // create the shared object directory
        filesDir = this.context.getApplicationContext().getFilesDir();
        sharedDir = new File(filesDir, "shared");
        // mkdirs also creates any missing parent directories.
        if (!sharedDir.exists()) {
            sharedDir.mkdirs();
        }

        AssetManager assets = this.context.getApplicationContext().getAssets();

        thinTypeface = Typeface.createFromAsset(assets, "fonts/HelveticaNeueLTW1G-ThCn.otf");
        lightTypeface = Typeface.createFromAsset(assets, "fonts/HelveticaNeueLTW1G-LtCn.otf");
        normalTypeface = Typeface.createFromAsset(assets, "fonts/HelveticaNeueLTW1G-Cn.otf");
        mediumTypeface = Typeface.createFromAsset(assets, "fonts/HelveticaNeueLTW1G-MdCn.otf");
        boldTypeface = Typeface.createFromAsset(assets, "fonts/HelveticaNeueLTW1G-BdCn.otf");

        // The map is static, so it holds the typefaces of the single MainApp instance.
        typefaceMap.put("thin", thinTypeface);
        typefaceMap.put("light", lightTypeface);
        typefaceMap.put("normal", normalTypeface);
        typefaceMap.put("medium", mediumTypeface);
        typefaceMap.put("bold", boldTypeface);

        syncManager = new NetworkManager(this.context);

        NetworkManager.ensureInitialized();

        syncManager.addConnectivityListener(new NetworkConnectivityListener(this));

        cacheStore = new DownloadCache(this.context);

        cacheStore.startDownloaders();

        tracker = new BitmapCache(this.context);
        tracker.start();

        // The thread that constructs this instance becomes the "main" thread for isMainThread. The
        // no-argument Handler binds to that thread's Looper, so the constructor must run on a
        // thread that has one.
        mainThread = Thread.currentThread();
        mainHandler = new Handler();

        String uid = null;

        // Migrate from flip.props if it exists
        File flipProps = new File(filesDir, "flip.props");
        if (flipProps.exists()) {
            try {
                // Values from the legacy props file win. The uid preferences are read only when
                // the file gave no uid. In that case their udid and tuuid replace whatever the
                // file held.
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(filesDir, "flip.props")), 256);
                try {
                    final Properties props = new Properties();
                    props.load(in);
                    uid = props.getProperty("uid");
                    deviceId = props.getProperty("udid");
                    trackingUuid = props.getProperty("tuuid");
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Logger2.mainLogger.warn("Failed to load props file: %-E", e);
            }

            // The legacy file is deleted even if reading it failed, so the migration is attempted
            // only once.
            if (!flipProps.delete()) {
                Logger2.mainLogger.warn("failed to delete %s", flipProps);
            }
        }

        if (uid == null) {
            SharedPreferences uidPrefs = getUidPreferences();
            uid = uidPrefs.getString("uid", null);
            deviceId = uidPrefs.getString("udid", null);
            trackingUuid = uidPrefs.getString("tuuid", null);

            // replace a known invalid udid
            if (deviceId != null && deviceId.equals("41e29575c7361b2924f701502ca6d932b45b9e51")) {
                deviceId = Compression.hash(AndroidUtil.getHardwareId(this.context.getApplicationContext()));
                uidPrefs.edit().putString("udid", deviceId).commit();
                Logger2.mainLogger.warn("invalid udid detected, resetting to %s", deviceId);
            }
        }

        // A udid derived here is not committed in this block. setUser below writes it to the uid
        // preferences.
        if (deviceId == null) {
            deviceId = Compression.hash(AndroidUtil.getHardwareId(this.context.getApplicationContext()));
        }

        // uid "0" is the guest user
        setUser(new User(uid == null ? "0" : uid));

        AndroidUtil.displayMetrics = this.context.getResources().getDisplayMetrics();

        // load cache resources
        getCacheEntry("config.json", new ConfigLoadCallback(this));

        getCacheEntry("services.json", new ServicesLoadCallback(this));

        getCacheEntry("popularSearches.json", new PopularSearchesCallback(this));

        // The first run comes after 60 s, then it repeats every 300 s.
        timer.schedule(updateScheduler, 60000L, 300000L);

        // Location is only tracked when the user enabled it. Both providers report with no minimum
        // time or distance.
        if (prefs.getBoolean("track_location", false)) {
            LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            LocationUpdateListener locationListener = new LocationUpdateListener(this, locationManager);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, locationListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);

            location = AndroidUtil.bestLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER),
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        feedSync = new UsageTracker(context);
        feedSync.startTimers();
        dedupeSet = new RequestedItems();

        LocaleChangeReceiver localeChangeReceiver = new LocaleChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        this.context.registerReceiver(localeChangeReceiver, filter);
    }

    public final void setPendingIntent(Intent i) {
        pendingIntent = i;
    }

    public final Intent getPendingIntent() {
        return pendingIntent;
    }

    public final void refreshAll() {
        refreshCachedFiles();
        getHelper().refresh();
    }

    public final boolean isChinaCountry() {
        return (countryCode != null) && countryCode.equals("cn");
    }

    /**
     * @return true if the current thread is the one that created this instance.
     */
    public final boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    /**
     * Executes a runnable on the main thread, directly if already on it.
     *
     * @param r the runnable to post.
     */
    public final void runOnMainThread(Runnable r) {
        if (isMainThread()) {
            r.run();
            return;
        }

        // Handler.post fails when the Looper is quitting. The fallback then runs the runnable on
        // the calling thread, not the main thread.
        if (!mainHandler.post(r)) {
            Logger2.mainLogger.warn("post failed, executing runnable directly");
            r.run();
        }
    }

    public final void runOnMainThreadDelayed(long delayMillis, Runnable r) {
        // There is no main-thread shortcut here, so even a main-thread caller waits for the delay.
        // If posting fails, the runnable runs at once with no delay.
        if (!mainHandler.postDelayed(r, delayMillis)) {
            Logger2.mainLogger.warn("post failed, executing runnable directly");
            r.run();
        }
    }

    public final void postRunnable(Runnable r) {
        postHandler.post(r);
    }

    public final void postRunnableDelayed(int msec, Runnable r) {
        postHandler.postDelayed(r, msec);
    }

    public final void setGestureTracker(GestureTracker tracker) {
        gestureTracker = tracker;
    }

    public final boolean isTouchDragging() {
        // This is false until a touch has set its tracker.
        return ((gestureTracker != null) && gestureTracker.exceedsTouchSlop());
    }

    public final void markFirstLaunch() {
        prefs.edit().putBoolean("do_first_launch", true).commit();
    }

    public final void clearFirstLaunch() {
        prefs.edit().putBoolean("do_first_launch", false).commit();
    }

    public final PeriodicSyncTask getUpdateScheduler() {
        return updateScheduler;
    }

    /** Called once the config has arrived and the pending intent is about to start. */
    public final void finishInitialLoad() {
        markConfigLoaded(this);
    }

    public final boolean isFirstLaunch() {
        return prefs.getBoolean("do_first_launch", false);
    }

    /**
     * @return true if feeds are frozen by the "freeze_feeds" setting
     */
    public final boolean isFeedFrozen() {
        boolean flag = false;
        if (prefs.getBoolean("freeze_feeds", false)) {
            flag = true;
        }
        return flag;
    }

    public final void setSession(Story value) {
        session = value;
    }

    public final Story getSession() {
        return session;
    }

    public final void clearSession() {
        session = null;
    }

    /**
     * @return the current session if the section supports it, otherwise null.
     */
    public final Story getSessionFor(Section section) {
        // section is only dereferenced when a session exists.
        if (session != null && section.isCoverStories())
            return session;
        else
            return null;
    }

    public final void addEventListener(DrawerEventCallback s) {
        eventBus.addObserver(s);
    }

    public final void removeEventListener(DrawerEventCallback s) {
        eventBus.removeObserver(s);
    }

    /**
     * @return list of the current user's sections.
     */
    public final List getSections() {
        // This returns the user's own list, not a copy.
        return user.sections;
    }

    /**
     * Fetches the given items, skipping those that were already requested.
     */
    public final void fetchNewItems(final List r, final RemoveDoneListener l) {
        final RequestedItems reduce = dedupeSet;
        List set = null;
        for (final Iterator it = r.iterator(); it.hasNext(); ) {
            final FlipboardUri k = (FlipboardUri) it.next();
            // putIfAbsent returns null only the first time a key is seen. Keys already requested
            // before, or repeated within r, are left out of this fetch.
            if (reduce.seen.putIfAbsent(k, k) == null) {
                // new item registered
                if (set == null) {
                    set = new ArrayList();
                }
                set.add(k);
            }
        }

        // if no items were added, we're done
        if (set == null)
            return;

        // instance is this object, since the constructor allows only one.
        final User currentUser = instance.user;
        final ApiClient client = instance.getBaseManager();
        final RetryingCallback callback = new RetryingCallback(reduce, set, l);
        new FetchItemsTask(client, currentUser).fetchItems(set, callback);
    }

    public final FlapThread requestContent(
            final String email, final String password, final String provider, final String token, final String secret
            , final DrawerEventCallback callback) {
        final CreateAccountTask t = new CreateAccountTask(this, user);
        return t.createAccount(email, password, provider, token, secret, new RequestContentCallback(this, callback));
    }

    public final FlapThread requestSections(final String qs, final String body, final DrawerEventCallback callback) {
        final ProfileUpdateTask t = new ProfileUpdateTask(this, user);
        return t.updateProfile(qs, body, new RequestSectionsCallback(this, callback));
    }

    public final FlapThread requestRemote(final String service, final String account, final boolean create
            , final DrawerEventCallback callback) {
        final LoginTask t = new LoginTask(this, user);
        return t.login(service, account, create, new RequestRemoteCallback(this, callback, create));
    }

    /**
     * @param fileName specified fileName to retrieve.
     * @return the cached network resource for the specified file name, created
     * if it does not exist yet.
     */
    public final CachedRemoteFile getCacheEntry(String fileName, CacheListener cb) {
        CachedRemoteFile f;
        // A synchronized map locks on itself, so holding it makes the lookup and insert atomic.
        // There is exactly one CachedRemoteFile per file name. The listener is added outside the
        // lock, and a null cb is allowed.
        synchronized (requests) {
            f = (CachedRemoteFile) requests.get(fileName);
            if (f == null)
                requests.put(fileName, f = new CachedRemoteFile(fileName));
        }
        if (cb != null)
            f.addListener(cb);
        return f;
    }

    /**
     * @return the shared directory for publishing files.
     */
    public final File getSharedDir() {
        return sharedDir;
    }

    /**
     * Removes all files from the shared directory.
     */
    public final void clearSharedDir() {
        // Only direct entries are deleted. A non-empty subdirectory is not removed, because
        // File.delete fails on it.
        for (final String f : sharedDir.list()) {
            new File(sharedDir, f).delete();
        }
    }

    private void refreshCachedFiles() {
        // The copy is made under the map's lock (its toArray), as PeriodicSyncTask does.
        for (Iterator it = new ArrayList(requests.values()).iterator(); it.hasNext(); )
            ((CachedRemoteFile) it.next()).refresh();
    }

    /**
     * Updates the user's accounts and adds a section for the account of the
     * given service, if there is one.
     */
    public final Section findFeedSection(String service, SocialBlock social, DrawerEventCallback callback) {
        // Accounts are updated even when no account matches the service. A new section is reported
        // only through the callback, and the return value is null.
        user.updateAccounts(social.myServices, social.myReadLaterServices);
        AccountInfo account = null;
        if (social.myServices != null) {
            for (final Iterator it = social.myServices.iterator(); it.hasNext(); ) {
                AccountInfo ai = (AccountInfo) it.next();
                if (ai.service != null && ai.service.equals(service)) {
                    account = ai;
                    break;
                }
            }
        }

        if (account != null) {
            final Section explicit = new Section(account);
            callback.onEvent(this, user.addOrReplaceSection(explicit), null);
        }

        return null;
    }

    public final void logout(String service) {
        long start = System.currentTimeMillis();
        // start is kept to report how long the logout took in the usage event.
        Account account = user.getAccount(service);
        if (account != null) {
            user.removeAccounts(Collections.singletonList(account));
            user.removeSectionsOfService(service);

            final RemoveServiceTask t = new RemoveServiceTask(getBaseManager(), user);
            t.removeService(service);

            UsageEvent.sendConfigure("logout", null, System.currentTimeMillis() - start, service, null, null);
        }
    }

    public final void resetUser() {
        serviceLog.warn("User reset by flap");
        restartToFirstRun(null);
    }

    public final void restartToFirstRun(FlipboardActivity activity) {
        markFirstLaunch();
        if (activity != null) {
            // The result code 11 is set before finishing so the calling activity can see the
            // restart.
            activity.setResult(11);
            activity.finish();
        }

        sendQuitBroadcast();
        Intent intent = new Intent(activity == null ? context : activity, FirstRunActivity.class);
        // This is FLAG_ACTIVITY_NEW_TASK, needed when starting from the application context
        // instead of an activity.
        intent.addFlags(0x10000000);
        context.startActivity(intent);
    }

    public final void cancelPendingTask() {
        if (pendingTask != null) {
            try {
                pendingTask.complete(null);
            } finally {
                pendingTask = null;
            }
        } else {
            runOnMainThread(new ResetRunnable(this));
        }
    }

    public final void sendQuitBroadcast() {
        final Intent finish = new Intent();
        finish.setAction("flipboard.app.QUIT");
        context.sendBroadcast(finish);
    }

    public final void showLoginPrompt(FlipboardUri service) {
        // While loginPending is set, further prompts are ignored. It is set even when no activity
        // is current and no dialog is shown.
        if (service != null && !loginPending) {
            final Post searchAccount = getServiceInfo(service);
            loginPending = true;
            FlipboardActivity current = currentActivity;
            if (current != null) {
                current.showDialogSafely(new CustomAlertDialogBuilder(current).setTitle(StringFormat
                        .format(context.getString(StringIds.login_prompt_title), searchAccount.getTitle()))
                        .setMessage(StringFormat.format(context.getString(StringIds.login_prompt_message), searchAccount.getTitle()))
                        .setNegativeButton(StringIds.cancel, new DialogDismissListener(this))
                        .setOnCancelListener(new DialogCancelListener(this))
                        .setPositiveButton(StringIds.log_in, new ServiceLoginClickListener(this, service, current)).create());
            }
        }
    }

    /**
     * Switch to a fresh guest user.
     */
    public final void switchToGuest() {
        final User guest = new User("0");
        guest.removeAllSections();
        setUser(guest);
    }

    /**
     * Sets the current user and stores uid, udid and tuuid in the uid
     * preferences.
     *
     * @param newUser
     */
    public final void setUser(User newUser) {
        if (user != newUser) {
            if (user != null) {
                final User old = user;
                // Cleanup only happens when the uid really changes. A different User object with
                // the same uid just replaces the reference.
                if (!old.uid.equals(newUser.uid)) {
                    cleanupUser(old);
                    if (!old.hasNoFlipboardAccount()) {
                        old.registerListeners();
                    } else {
                        // An old user without a Flipboard account is handled after a 500 ms delay
                        // on the post handler, not inline.
                        postRunnableDelayed(500, new DeferredSessionRunnable(this, old));
                    }
                }
            }

            user = newUser;

            // This runs after the assignment, so observers receive the new user's sections, and
            // any session from the old user is dropped.
            onSectionsReset();

            newUser.addObserver(syncListener);
        }

        // A new tracking UUID is created when none exists yet or when switching
        // to the guest user from a non-guest one.
        final SharedPreferences prefs = getUidPreferences();
        // The stored uid is read before the commit below overwrites it. That order is what lets a
        // switch from a stored non-guest uid to the guest "0" be detected, which gives the guest a
        // fresh tracking UUID. A guest-to-guest switch keeps the old UUID.
        if (trackingUuid == null || ("0".equals(user.uid) && !"0".equals(prefs.getString("uid", null)))) {
            trackingUuid = UUID.randomUUID().toString();
        }
        // This runs even when newUser is already the current user, so the uid, udid and tuuid are
        // always persisted. For the constructor this is the first write of a udid derived from the
        // hardware id.
        prefs.edit().putString("uid", user.uid).putString("udid", deviceId).putString("tuuid", trackingUuid).commit();
    }

    /**
     * Stops forwarding the events of a user that is no longer the current one.
     */
    private void cleanupUser(User old) {
        old.removeObserver(syncListener);
    }

    /**
     * Clears the session and notifies observers that the sections were reset.
     */
    final void onSectionsReset() {
        session = null;
        eventBus.notifyObservers(SyncCommand.RESET_SECTIONS, user.sections);
    }

    /**
     * Requests the sections, accounts and user state of a non-guest user.
     *
     * @param user user whose data is to be refreshed
     */
    final void refreshUserData(final User user) {
        // The guest user "0" has no server-side data to fetch.
        if (user.uid.equals("0")) {
            return;
        }

        final String[] resources = new String[]{"sections", "accounts", "userstate"};
        for (int i = 0, n = resources.length; i < n; ++i)
            runInTransaction(resources[i], new AccountRowCounter(this, user));
    }

    public final String getBuildInfo() {
        return buildFlavor;
    }

    public final Context getContext() {
        return context;
    }

    public final User getUser() {
        return user;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getTrackingUuid() {
        return trackingUuid;
    }

    /**
     * @return the download cache.
     */
    public final DownloadCache getCacheStore() {
        return cacheStore;
    }

    public final PersistentCookieStore getCookieStore() {
        return (PersistentCookieStore) pageClient;
    }

    public final void uploadBytes(byte[] fileBytes, String key, long timestamp, FlapCallback callback) {
        new AvatarUploadTask(this, user).upload(fileBytes, key, timestamp, callback);
    }

    /**
     * Loads the URL through the download cache; the observer gets (request, state, file), at once
     * and on each change.
     */
    public final DownloadRequest download(User user, String url, DrawerEventCallback observer) {
        DownloadRequest request = cacheStore.openEntry(url);
        request.addObserver(observer);
        return request;
    }

    public final void fetchRemote(String url, FlapCallback flap) {
        new ShortenUrlTask(this, user).shortenUrl(url, flap);
    }

    /**
     * Asks the server whether the user name is free; the answer carries "available".
     */
    public final void checkUsername(String username, FlapCallback flap) {
        new ReloadTask(this, user).reload("/v1/flipboard/checkUsername?username=" + escape(username), flap);
    }

    public final void sendRequest(String url, FlapCallback flap) {
        ReloadTask task = new ReloadTask(this, user);
        task.reload(url, flap);
    }

    public final synchronized ApiClient getBaseManager() {
        return this;
    }

    /**
     * @return the configuration data, or an empty configuration if it has
     * not been loaded yet.
     */
    public final Article getConfig() {
        // Until config is loaded, each call returns a new empty Article. Changes made to it are
        // not kept.
        if (!configLoaded) {
            return new Article();
        } else {
            return appConfig;
        }
    }

    public final boolean hasConfig() {
        return (appConfig != null);
    }

    /**
     * @param service service name
     * @return true if service exists
     */
    public final boolean hasService(String service) {
        return serviceMap.containsKey(FlipboardUri.valueOf(service));
    }

    /**
     * @param service uid of service for which information is to be retrieved
     * @return the Post object for the specified service uid, created if missing
     */
    public final Post getServiceInfo(FlipboardUri service) {
        // The map must not receive a null key, so service must be non-null.
        Post si = (Post) serviceMap.get(service);
        if (si == null) {
            // Built-in entries for the native read-later services.
            if (service.equals("instapaper")) {
                si = (new Post());
                si.id = (service);
                si.title = si.displayName = (FlipboardUri.valueOf(context.getResources().getString(StringIds.instapaper)));
                si.isNative = (true);
                si.source = (FlipboardUri.valueOf("native"));
                serviceMap.putIfAbsent(service, si);
            } else if (service.equals("readitlater")) {
                si = (new Post());
                si.id = (service);
                si.title = si.displayName = (FlipboardUri.valueOf(context.getResources().getString(StringIds.read_it_later)));
                si.isNative = (true);
                si.source = (FlipboardUri.valueOf("native"));
                serviceMap.putIfAbsent(service, si);
            } else if (service.equals("readability")) {
                si = (new Post());
                si.id = (service);
                si.title = si.displayName = (FlipboardUri.valueOf(context.getResources().getString(StringIds.readability)));
                si.isNative = (true);
                si.source = (FlipboardUri.valueOf("native"));
                serviceMap.putIfAbsent(service, si);
            }
        }

        // Any other unknown service gets a bare entry named by its service, cached for later
        // lookups.
        if (si != null) {
            return si;
        } else {
            si = (new Post());
            si.title = si.id = service;
            serviceMap.putIfAbsent(service, si);
        }
        return si;
    }

    /**
     * @return the known services the current user has an account for.
     */
    public final List<Post> getLoggedInServices() {
        final List<Post> out = new ArrayList<Post>();
        if (user != null && serviceMap != null) {
            for (Post p : (Collection<Post>) serviceMap.values()) {
                if (user.getAccount(p.id.toString()) != null) {
                    out.add(p);
                }
            }
        } else {
            serviceLog.warn("User == null || serviceMap == null while trying to get logged in services");
        }
        return out;
    }

    public final CategoryBlock getSharedState() {
        if (sharedState == null)
            sharedState = new CategoryBlock();
        return sharedState;
    }

    /**
     * Decodes the first launch sections from assets.
     */
    public final CategoryGroup loadFirstLaunchSections() throws IOException {
        final String language = isChinaBuild ? context.getString(StringIds.first_launch_language_china) : context.getString(StringIds.first_launch_language);
        String assetsDir = isChinaBuild ? "chinabuild/" : "mainbuild/";
        CategoryGroup group;
        try {
            // The path is the build folder, then the language string, then the file name. A
            // missing localized file falls back to the unlocalized one. A failure there propagates
            // to the caller.
            InputStream in = context.getAssets().open(assetsDir + language + "firstLaunchSections.json");
            try {
                group = new JsonReader(in).readCategoryGroup();
            } finally {
                in.close();
            }
        } catch (final IOException e) {
            // if the localized file could not be read, use the default one
            InputStream in = context.getAssets().open(assetsDir + "firstLaunchSections.json");
            try {
                group = new JsonReader(in).readCategoryGroup();
            } finally {
                in.close();
            }
        }
        return group;
    }

    /**
     * Runs the table's save inside a database transaction.
     *
     * @param tag    table name
     * @param tx     table to save
     */
    public final void runInTransaction(final String tag, final DatabaseTable tx) {
        final SQLiteDatabase db = getDatabase();
        tx.database = db;
        tx.tableName = tag;
        // The transaction is marked successful only if save() returns normally. If save() throws,
        // endTransaction rolls back, and the cursor is closed in either case.
        db.beginTransaction();
        try {
            tx.save();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            tx.closeCursor();
        }
    }

    /**
     * @return the shared database connection, opened on first use.
     */
    private synchronized SQLiteDatabase getDatabase() {
        // This is synchronized so concurrent first callers share a single opened database.
        if (database != null)
            return database;
        database = new UsersDatabaseHelper(this, context, "users-v6.db").getWritableDatabase();
        return database;
    }

    public final void setCurrentActivity(final FlipboardActivity activity) {
        currentActivity = activity;
    }

    public final void onActivityDestroyed(final FlipboardActivity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
        }

        postHandler.post(new ReleaseSectionsRunnable(this));
    }

    /**
     * Called when a feed update ends: saves the sections whose TOC item or flags it changed.
     */
    final void onFeedUpdated() {
        for (Iterator it = user.sections.iterator(); it.hasNext(); ) {
            ((Section) it.next()).saveIfUpdated();
        }
    }

    /**
     * Releases every section of the user that is not collected from a running
     * FeedActivity.
     */
    public final void finishFeedActivities() {
        final HashSet set = new HashSet();
        final ActivityCollector collector = new ActivityCollector(this, set);
        FlipboardActivity.forEachActivity(FeedActivity.class, collector);

        // Sections not collected from a running FeedActivity are released. Sections still shown by
        // a FeedActivity are kept.
        for (Iterator it = user.sections.iterator(); it.hasNext(); ) {
            final Section s = (Section) it.next();
            if (!set.contains(s)) {
                s.discardItems();
            }
        }
    }

    /**
     * @param uri service URI.
     * @return title of the service for the current user, or null.
     */
    public final String getServiceTitle(FlipboardUri uri) {
        String serviceTitle = null;
        if (uri != null) {
            String serviceName = uri.toString();
            if (serviceName != null) {
                serviceTitle = buildAbsoluteUrl(this, serviceName, user);
            }
        }

        return serviceTitle;
    }

    /**
     * @return uid-prefs preferences
     */
    private SharedPreferences getUidPreferences() {
        return context.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE);
    }

    /**
     * Applies a changed setting to the affected sections.
     *
     * @param cls   settings class
     * @param value name of the changed setting
     */
    public final void onSettingChanged(Class cls, final String value) {
        if (cls == Googlereader.class && value.equals("show_only_unread")) {
            for (Iterator it = user.getSectionsByService("googlereader").iterator(); it.hasNext(); ) {
                ((Section) it.next()).setUnreadOnly(Googlereader.show_only_unread);
            }
        }
    }

    /**
     * Registers hockey once, then shows an upgrade dialog or a rating dialog
     * when due.
     */
    public final void showStartupDialogs(final Activity act) {
        // The whole startup flow runs once per MainApp instance. Later calls do nothing.
        if (!hockeyStarted) {
            hockeyStarted = true;

            CrashManager.register(act, "YOUR_HOCKEYAPP_APP_ID", new HockeyInitListener(this, act));

            final int l = FlipboardApplication.getLaunchCount();
            final Article config = getConfig();

            // compare versions, prompt for update
            final long current = parseVersion(getAppVersion());
            // Upgrade prompts are only considered once the launch count passes the configured
            // threshold.
            if (l > config.minLaunchesToDisplayUpdate) {
                FlipboardUri latest = getConfig().appLatestVersion;
                if ((latest != null && parseVersion(latest.toString()) > current) || this.isNewerThan(current)) {
                    AlertDialog.Builder builder = new CustomAlertDialogBuilder(act).setPositiveButton(StringIds.upgrade, new UpgradeDialogListener(this, act));

                    // an expired version gets no cancel button
                    final FlipboardUri t, m;
                    // When the app is below the configured minimum version, the dialog offers only
                    // the upgrade button, with no cancel.
                    if (isNewerThan(current)) {
                        t = config.appUpdateRequiredAlertTitle;
                        m = config.appUpdateRequiredAlertMessage;
                    } else {
                        t = config.appUpdateAlertTitle;
                        m = config.appUpdateAlertMessage;

                        builder.setNegativeButton(StringIds.cancel, null);
                    }
                    if (t != null && m != null) {
                        builder.setTitle(t.toString());
                        builder.setMessage(m.toString());
                        runOnMainThread(new ShowDialogRunnable(this, act, builder));
                    }
                    // Once an upgrade is due, the rating dialog is skipped for this launch. That
                    // holds even when no title or message was configured and nothing is shown.
                    return;
                }
            }
            if (AndroidUtil.isBetaBuild(act)) {
                UpdateManager.register(act, "https://api1.hockeyapp.net/", "YOUR_HOCKEYAPP_APP_ID");
            }
            // The rating prompt needs a rate target and a positive launch count in config. config
            // is never null here because getConfig returns an empty Article until loaded.
            final boolean rated = config != null && config.appDownloadUrl != null && config.minLaunchesToDisplayRateMe > 0;
            boolean shown = false; // whether the rating dialog is to be shown
            if (rated) {
                long now = System.currentTimeMillis();
                String argument = prefs.getString("rate_state", null);
                long then = prefs.getLong("rate_time", 0L);
                int last = prefs.getInt("rate_launch", 0);
                // A "yes" or "no" answer stops the prompt for good. Only "later" or no answer lets
                // it come back.
                if (argument != null && (argument.equals("no") || argument.equals("yes"))) {
                    // already answered
                } else if (then == 0L) {
                    // first time; set time
                    prefs.edit().putInt("rate_launch", FlipboardApplication.getLaunchCount()).putLong("rate_time", now).commit();
                } else if (argument != null && argument.equals("later") && now < then + config.minTimeToDisplayRateMeAfterRateLater * 1000.0f) {
                    // asked to be reminded later, not due yet
                } else if (now < then + config.minTimeToDisplayRateMe * 1000.0f) {
                    // not due yet
                } else if (!(l >= (last + config.minLaunchesToDisplayRateMe))) {
                    // not enough launches yet
                } else
                    shown = true;
            }

            // note the last launch number and time
            if (shown) {
                // Showing the dialog resets the baseline, so the delay and launch count start over
                // from here.
                prefs.edit().putInt("rate_launch", FlipboardApplication.getLaunchCount()).putLong("rate_time", System.currentTimeMillis()).commit();

                AlertDialog.Builder builder = new CustomAlertDialogBuilder(act);
                builder.setTitle(StringIds.rate_title);
                builder.setPositiveButton(StringIds.rate_now, new RateNowListener(this, act, config));
                builder.setNeutralButton(StringIds.rate_later, new RateLaterListener(this));
                builder.setNegativeButton(StringIds.rate_no, new RateNeverListener(this));
                ((FlipboardActivity) act).showBuilderDialog(builder);
            }
        }
    }

    /**
     * @param version the given version to compare against
     * @return true if the configured minimum version is newer than the given one
     */
    private boolean isNewerThan(long version) {
        FlipboardUri r = getConfig().appMinimumVersion;
        // This is true when the configured minimum version is above the given one. It is false
        // when none is configured.
        return (r != null && parseVersion(r.toString()) > version);
    }

    /**
     * Enables or disables flipster mode and refreshes the cached files.
     *
     * @param value true to enable flipster
     */
    public final void setFlipsterEnabled(boolean value) {
        // Only a real change is persisted and triggers a refresh of every cached file.
        if (flipsterEnabled != value) {
            flipsterEnabled = value;
            this.prefs.edit().putBoolean("flipster", value).commit();
            refreshCachedFiles();
        }
    }

    /**
     * @return the refresh interval for cached resources in milliseconds, one
     * hour if the configuration gives none.
     */
    final long getRefreshInterval() {
        long t = (this.appConfig != null) ? this.appConfig.refetchSectionsAndConfigJSONBackgroundDuration : 0L;
        // appConfig.refetchSectionsAndConfigJSONBackgroundDuration is in seconds. 900 gives 900,000 ms. Zero, a negative value or
        // a missing config gives one hour (3,600,000 ms).
        return t <= 0L ? 3600000L : t * 1000L;
    }

    /**
     * Turns a version in the format n.n.n.n, each part below 1000, into a
     * comparable number.
     *
     * @param version the specified version number
     * @return comparable version number
     */
    private static long parseVersion(String version) {
        // strip everything from the first character that is not a digit or dot
        final StringTokenizer t = new StringTokenizer(version.replaceFirst("[^0-9.].*$", ""), ".");
        // An empty or all-suffix string yields 0. StringTokenizer skips empty tokens, so "2..3"
        // reads as "2.3".
        long sum = 0L;
        // Each part is weighted by a power of 1000, four parts at most, the first part highest.
        // "2.1.3" gives 2×1000³ + 1×1000² + 3×1000 = 2,001,003,000. A missing fourth part counts
        // as zero, and parts past the fourth are ignored. A part of 1000 or more spills into the
        // next part up, so each part must stay below 1000 for the order to hold.
        for (int i = 3; t.hasMoreTokens() && i >= 0; --i)
            sum += (long) (Integer.parseInt(t.nextToken())) * (long) Math.pow(1000.0, i);
        return sum;
    }

    public final void addAccount(Context context, String id, String url, String via, String service, String realName, String userName, String userId, String icon, String profileUrl, String token,
                                 String secret, File iconFile, final AddAccountListener callback) {
        final AddAccountTask task = new AddAccountTask(this);
        task.start(service, new AddAccountCallback(this, callback, context, id, url, via, service, realName, userName, userId, icon, profileUrl, token, secret, iconFile));
    }

    public final ContentDrawerHandler getHelper() {
        if (helper == null)
            helper = new ContentDrawerHandler(context);
        return helper;
    }

    public final void flushHelper() {
        getHelper().refresh();
    }

    public final void setTabItems(List tabItems) {
        this.tabItems = tabItems;
        // The last tab flagged as default wins. If none is flagged, the previous defaultTab stays.
        for (Object obj : tabItems) {
            Edition tab = (Edition) obj;
            if (tab.currentEdition) {
                defaultTab = tab;
            }
        }
    }

    public final void setContentGuide(String contentGuideLanguage, String contentGuideLocale) {
        // Only when both values are the system choice are the stored keys removed. Otherwise both
        // are stored as given.
        if (contentGuideLanguage.equals("language_system") && contentGuideLocale.equals("locale_system")) {
            this.prefs.edit().remove("content_guide_language").remove("content_guide_locale").commit();
        } else {
            this.prefs.edit().putString("content_guide_language", contentGuideLanguage).putString("content_guide_locale", contentGuideLocale).commit();
        }
        // The content guide is refreshed only if it was already requested. This call does not
        // create the entry.
        if (requests.get("contentGuide.json") != null) {
            ((CachedRemoteFile) requests.get("contentGuide.json")).refresh();
        }
    }

    public static void ensureLoggerInit() {
    }
}
