/*
 * Holds the process-wide HTTP client and the app's view of the network: the connected, Wi-Fi,
 * paused and idle flags. ConnectivityReceiver and the refresh methods feed updateNetworkStatus,
 * which stores changes, starts the idle timer when connected with no open connections, and
 * notifies connectivity listeners. After 20 seconds the timer runs IdleTimerTask, which sets idle
 * and notifies idle listeners; cancelIdleTimer undoes this. executeRequestInContext and
 * openResponseStream send requests and decode bodies, throwing OfflineException when not
 * connected. The constructor needs MainApp.instance with its prefs already set.
 */
package flipboard.analytics;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;

import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.DrawerEventCallback;
import flipboard.util.Logger2;
import flipboard.util.SourcedObservable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public final class NetworkManager {
    public static final Logger2 log = Logger2.getLogger("network");

    private final Context context;

    public final HttpClient httpClient;
    private final ExecutorService executor;
    private final Map requestMap;
    /**
     * Requests currently inside executeRequestInContext; here it is only read when describing the
     * state.
     */
    private AtomicInteger activeRequests;
    /**
     * The idle timer is started from updateNetworkStatus only while this reads zero.
     */
    AtomicInteger activeConnections;
    /**
     * Read from the "location_override" preference; when set, it is sent as X-Forwarded-For on
     * every request.
     */
    public String locationOverride;

    /**
     * If true, the active network is Wi-Fi.
     */
    private boolean wifi;
    /**
     * If true, there has been no network activity for the idle timer period.
     */
    boolean idle;
    /**
     * If true, we believe our connection is operational.
     */
    boolean connected;
    /**
     * True if activity in the app is paused.
     */
    boolean paused;

    /**
     * Set by the constructor, so it refers to the most recently built manager and is null before
     * the first one.
     */
    public static NetworkManager instance = null;

    /**
     * The pending idle task. It stays non-null after running until cancelIdleTimer clears it, so
     * startIdleTimer schedules at most one task between cancels.
     */
    private TimerTask idleTimer;

    /**
     * Notified on each status change with the online-and-active flag and the Wi-Fi flag.
     */
    private final SourcedObservable connectivityListeners;
    final SourcedObservable idleListeners;

    public static void ensureInitialized() {

    }

    public NetworkManager(Context context) {
        instance = this;

        this.context = context;

        String version = System.getProperty("user.agent");
        // The proxy suffix is appended to the system "user.agent" property.
        String userAgent = version + " (ReaderProxy/1.1; +http://proxy.example/browserproxy)";
        httpClient = AndroidHttpClient.newInstance(userAgent);

        executor = Executors.newFixedThreadPool(10);

        requestMap = new HashMap();
        activeRequests = new AtomicInteger();
        activeConnections = new AtomicInteger();
        bytesEstimated = 0;

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeConnectionInfo = connectivityManager.getActiveNetworkInfo();
        this.connected = (activeConnectionInfo != null && activeConnectionInfo.isAvailable());
        // Starts paused, so isOnlineAndActive is false and no idle timer starts until
        // refreshNetworkStatus marks the app active.
        this.paused = true;
        this.wifi = (activeConnectionInfo != null && activeConnectionInfo.getType() == ConnectivityManager.TYPE_WIFI);
        connectivityListeners = new SourcedObservable(this);
        idleListeners = new SourcedObservable(this);

        // Optional location override
        locationOverride = MainApp.instance.prefs.getString("location_override", null);
        if (locationOverride != null) {
            Logger2.mainLogger.warn("location override: %s", locationOverride);
        }

        // Configure default HTTP client parameters
        final int CONNECTION_TIMEOUT = 20 * 1000;
        final int SO_TIMEOUT = 20 * 1000;
        HttpClient client = this.httpClient;
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        HttpClientParams.setRedirecting(params, true);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From here on, connectivity broadcasts flow through the receiver into
        // updateNetworkStatus.
        context.registerReceiver(new ConnectivityReceiver(this), filter);
    }

    public final int getActiveConnections() {
        return activeConnections.get();
    }

    public final boolean isConnected() {
        return connected;
    }

    public final boolean isConnectedWifi() {
        return connected && wifi;
    }

    public final boolean isConnectedIdle() {
        return connected && idle;
    }

    public final boolean isPaused() {
        // A locked screen counts as paused even when the paused flag is false.
        return paused || AndroidUtil.isScreenLocked(context);
    }

    public final boolean isOnlineAndActive() {
        return connected && !isPaused();
    }

    final synchronized void startIdleTimer() {
        // Schedules only when no task is pending and the app is connected and unpaused, with the
        // screen unlocked.
        if (idleTimer == null && isOnlineAndActive()) {
            idleTimer = new IdleTimerTask(this);
            if (log.isEnabled()) {
                logNetworkState("start idle timer");
            }

            final long SECOND = 1000;
            // Runs IdleTimerTask once, 20 seconds later, on MainApp's shared timer.
            MainApp.instance.timer.schedule(idleTimer, 20 * SECOND);
        }
    }

    final synchronized void cancelIdleTimer() {
        // There are three cases: a pending or already-run task is cancelled and dropped; with no
        // task and not idle there is nothing to undo; otherwise only the idle flag is cleared.
        if (idleTimer != null) {
            if (log.isEnabled()) {
                logNetworkState("cancel idle timer");
            }

            idleTimer.cancel();
            idleTimer = null;
        } else if (!idle) {
            return;
        } else if (log.isEnabled()) {
            logNetworkState("network no longer idle");
        }

        idle = false;
    }

    public final void refreshNetworkStatus() {
        // Marks the app active (paused false) while keeping the connection and Wi-Fi flags;
        // refreshPausedStatus does the reverse.
        updateNetworkStatus(connected, false, wifi);
    }

    public final void refreshPausedStatus() {
        updateNetworkStatus(connected, true, wifi);
    }

    final synchronized void updateNetworkStatus(boolean connected, boolean paused, boolean wifi) {
        // nothing changed
        if (this.connected == connected && this.paused == paused && this.wifi == wifi)
            return;

        this.connected = connected;
        this.paused = paused;
        this.wifi = wifi;

        // Idle timing begins only with no open connections; startIdleTimer adds its own paused and
        // screen-lock checks, and the shared monitor keeps the timer field consistent.
        if (this.connected && activeConnections.get() == 0) {
            startIdleTimer();
        }

        if (log.isEnabled()) {
            logNetworkState("network status");
        }
        // Listeners get the combined online-and-active state; e.g. connected but paused sends
        // false plus the Wi-Fi flag.
        connectivityListeners.notifyObservers(isOnlineAndActive(), wifi);
    }

    public final void addConnectivityListener(DrawerEventCallback listener) {
        connectivityListeners.addObserver(listener);
    }

    public final void removeConnectivityListener(DrawerEventCallback notifier) {
        connectivityListeners.removeObserver(notifier);
    }

    public final void addIdleListener(DrawerEventCallback listener) {
        idleListeners.addObserver(listener);
    }

    long bytesEstimated;
    final ConnectivityManager connectivityManager;

    /**
     * A flat estimate of 10 KiB per request, skipping URLs on the beacon host; e.g. three other
     * URLs add 30 720 bytes.
     */
    public final void recordTraffic(final String url) {
        if (!url.startsWith("https://beacon.service.example/")) {
            bytesEstimated += 10 * 1024;
        }
    }

    public final HttpResponse executeRequest(HttpRequest request) throws IOException {
        return executeRequestInContext(request, null);
    }

    public final HttpResponse executeRequestInContext(HttpRequest request, HttpContext context) throws IOException {
        // The counter covers only the execute call; the finally below decrements it on every exit
        // path.
        activeRequests.incrementAndGet();
        try {
            // Advertises both gzip and deflate; openResponseStream decodes either one.
            request.addHeader("Accept-Encoding", "gzip, deflate");

            if (locationOverride != null) {
                request.addHeader("X-Forwarded-For", locationOverride);
            }

            // Requests made while offline are refused before any network work.
            if (connected) {
                return httpClient.execute((HttpUriRequest) request, context);
            }

            throw new OfflineException();
        } catch (IllegalStateException e) {
            // Failures while building the request surface as an IOException naming the URI, so
            // callers handle a single exception type.
            throw new IOException("invalid url: " + request.getRequestLine().getUri());
        } catch (IOException e) {
            // An I/O failure after connectivity dropped is reported as OfflineException; while
            // still connected, the original exception passes through.
            if (!connected) {
                throw new OfflineException();
            } else {
                throw e;
            }
        } finally {
            activeRequests.decrementAndGet();
        }
    }

    public final InputStream openResponseStream(HttpRequest reque, HttpResponse resp) throws IOException {
        // Refuses when offline, then wraps the body according to its Content-Encoding header.
        if (!connected) {
            throw new OfflineException();
        }

        InputStream in = resp.getEntity().getContent();

        String encoding;
        Header encodingHeader = resp.getFirstHeader("Content-Encoding");
        if (encodingHeader != null) {
            encoding = encodingHeader.getValue();
            // Matching ignores case, so "GZIP" decodes as gzip; any other named encoding fails,
            // and with no header the raw stream is used.
            if (encoding.equalsIgnoreCase("gzip")) {
                in = new GZIPInputStream(in);
            } else if (encoding.equalsIgnoreCase("deflate")) {
                in = new InflaterInputStream(in);
            } else {
                throw new IOException("unknown content encoding: " + encoding);
            }
        }
        // The manager, request and response are handed along with the decoded stream.
        return new HttpResponseStream(this, reque, resp, in);
    }

    @SuppressWarnings("UnusedDeclaration")
    public final void logNetworkInfo() {
        logNetworkState("network info");
    }

    public final void logNetworkState(String message) {
        // Describes the state as comma-separated flags; e.g. connected on mobile with two requests
        // gives "connected, mobile, requests=2".
        StringBuilder last = new StringBuilder();
        last.append(connected ? "connected" : "disconnected");
        if (connected && wifi) last.append(", wifi");
        if (connected && !wifi) last.append(", mobile");
        if (connected && idle) last.append(", idle");
        if (paused) last.append(", paused");
        if (AndroidUtil.isScreenLocked(context)) last.append(", screenlocked");
        if (activeRequests.get() > 0) last.append(", requests=" + activeRequests.get());
        if (activeConnections.get() > 0) last.append(", connections=" + activeConnections.get());
    }
}
