/*
 * Shows an article page in a full-size web view inside a flipper view. The constructor resolves
 * and rewrites the page URL, sets up the web view with two JavaScript bridges, shows a loading
 * dialog and starts a PageLoadThread for the URL. injectPageSizes later turns the view's pixel
 * size into viewport sizes, records them on the usage event and hands a script of page settings to
 * PageSizeRunner on the main thread. The lock, loaded and running fields are shared with other
 * threads: onLayout sets loaded and wakes one waiter, and onDetachedFromWindow clears running,
 * wakes all waiters, then destroys the web view.
 */
package flipboard.gui.item;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.config.Story;
import flipboard.gui.BaseDialog;
import flipboard.gui.FLWebView;
import flipboard.gui.ToastUtil;
import flipboard.gui.flipper.FlipperView;
import flipboard.service.MainApp;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;
import flipboard.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlipMagView extends FlipperView {
    public static final Logger2 TAG = Logger2.getLogger("flipmag");
    UsageEvent usageEvent;
    String pageUrl;
    String pageSizeScript;
    Map imageMap;
    List urlList;
    private String formFactorParam = "&formFactor=phone";
    /**
     * Monitor guarding loaded and running; threads waiting on it are woken from onLayout and
     * onDetachedFromWindow.
     */
    final Object lock = new Object();
    boolean loaded = false;
    boolean running = true;
    boolean linksInFlipmag = false;
    FLWebView webView;
    BaseDialog loadingDialog;

    // Starts a download for every URL in urlList.
    static void downloadImages(FlipMagView view) {
        // imageMap is created only when the first URL is reached, so it stays null when urlList is
        // null or empty; each URL gets its own ImageDownloadObserver holding this view.
        if (view.urlList != null && !view.urlList.isEmpty()) {
            for (String url : (List<String>) view.urlList) {
                if (view.imageMap == null) {
                    view.imageMap = new HashMap<>();
                }
                ImageDownloadObserver observer = new ImageDownloadObserver(view, url);
                MainApp.instance.download(MainApp.instance.getUser(), UrlUtil.parse(url), observer);
            }
        }
    }

    public FlipMagView(FlipboardActivity context, Story item, String url) {
        super(context);
        String type = "";
        // A null url means the page comes from the story: its flipmag URL, plus its type for the
        // check below. A passed url keeps type empty and has each encoded "%26" turned back into
        // "&", e.g. "a?x=1%26y=2" becomes "a?x=1&y=2".
        if (url == null) {
            url = item.flipmagUrl.toString();
            type = item.type.toString();
        } else {
            String invalidAmp = "%26";
            String replacementAmp = "&";

            url = url.replaceAll(invalidAmp, replacementAmp);
        }
        // The form-factor parameter is appended only when it is missing, so a URL that already
        // carries it isn't doubled.
        if (!url.contains(formFactorParam)) {
            url = url.concat(formFactorParam);
        }
        density = FlipboardApplication.instance.getDensity();
        int titleResId = StringIds.flipmag_loading;
        SharedPreferences prefs = context.prefs;
        // With the proxy preference on, the URL, stripped of the placeholder prefix, is wrapped as
        // a parameter of the configured proxy server, and the dialog title switches to the proxy
        // string.
        if (prefs.getBoolean("use_flipmag_proxy", false)) {
            String serverUrl = prefs.getString("flipmag_proxy_server", "http://dev-proxy.example:3000");
            String oldPlaceholder = "http://cdn.example/flipmag?url=";
            url = serverUrl + "/?url=tools/articleproxy/proxy.php%3Furl%3D" + url.replace(oldPlaceholder, "");
            titleResId = StringIds.flipmag_loading_proxy;
        }
        if (prefs.getBoolean("flipmag_to_flipmag_links", false)) {
            linksInFlipmag = true;
        }
        // Stories of type "status" get no web view, dialog or load thread, so webView stays null
        // and dumpHtml and parseHtml must not be called for them.
        if (!"status".equals(type) && url != null) {
            webView = new FLWebView(context);
            webView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setPadding(0, 0, 0, 0);
            webView.setScrollBarStyle(0x2000000);
            webView.setHapticFeedbackEnabled(false);
            webView.setOnLongClickListener(new LongClickListener(this));
            android.webkit.WebSettings settings = webView.getSettings();
            settings.setPluginState(WebSettings.PluginState.OFF);
            settings.setDomStorageEnabled(true);
            // The cache mode is changed only while the network manager reports a connection;
            // offline, the web view keeps its default mode.
            if (NetworkManager.instance.isConnected()) {
                settings.setCacheMode(2);
            }
            // Appends OS release, SDK level, manufacturer and model to the default user agent,
            // e.g. "/13(33)/Maker/Model".
            String sdkAppender = "/" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")/" + Build.MANUFACTURER + "/" + Build.MODEL;
            settings.setUserAgentString(settings.getUserAgentString() + sdkAppender);
            // Exposes JsBridge to page scripts as FLBridgeAndroid and ConsoleBridge under the name
            // console.
            webView.addJavascriptInterface(new JsBridge(this), "FLBridgeAndroid");
            webView.addJavascriptInterface(new ConsoleBridge(this), "console");

            addView(webView);
            attachView(webView);
            attachView(this);

            // The loading dialog is shown before the client, touch listener and load thread are
            // set up, so it is already up when loading starts.
            loadingDialog = new FlipMagDialog(this, context, titleResId, context);
            loadingDialog.show();

            webView.setWebViewClient(new PageClient(this, context));
            webView.setOnTouchListener(new TouchListener(this));

            Object[] arg = new Object[1];
            arg[0] = url;
            PageLoadThread thread = new PageLoadThread(this, "FlipMagDetailView", url);

            thread.start();
        }

    }

    public FlipMagView(FlipboardActivity context, Story item) {
        this(context, item, null);
    }

    public final void injectPageSizes(String url) {
        // Offline, the dialog is dismissed and a toast shown, and no script is sent.
        if (!NetworkManager.instance.isConnected()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtil.showToast((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.network_unavailable));
        } else {
            // Converts pixels to viewport units by dividing by density and rounding up; e.g.
            // 1080x1920 pixels at density 2 give 540x960, and scaledHeight becomes 960 * 2 = 1920.
            float width = (float) Math.ceil(getWidth() / density);
            float height = (float) Math.ceil(getHeight() / density);
            scaledHeight = height * density;
            Object[] arg = new Object[6];
            arg[0] = density;
            arg[1] = getWidth();
            arg[2] = getHeight();
            arg[3] = width;
            arg[4] = height;
            arg[5] = scaledHeight;

            // The usage event is fetched once from the hosting activity, which must be a
            // DetailActivity, and reused on later calls.
            if (usageEvent == null) {
                DetailActivity activity = (DetailActivity) getContext();
                usageEvent = activity.getViewedEvent();
            }

            DisplayMetrics screen = getResources().getDisplayMetrics();
            // Orientation comes from the viewport, and each ratio puts height over width in
            // portrait and width over height in landscape; a 540x960 viewport gives 960/540,
            // formatted "1.78".
            boolean landscape = width > height;
            usageEvent.data.put("screensize", StringFormat.format("%dx%d", screen.widthPixels, screen.heightPixels));
            usageEvent.data.put("screensize-aspectratio", StringFormat.format("%.2f", (landscape ? (float) screen.widthPixels / (float) screen.heightPixels : (float) screen.heightPixels / (float) screen.widthPixels)));
            usageEvent.data.put("websize", StringFormat.format("%dx%d", getWidth(), getHeight()));
            usageEvent.data.put("websize-aspectratio", StringFormat.format("%.2f", (landscape ? (float) getWidth() / (float) getHeight() : (float) getHeight() / (float) getWidth())));
            usageEvent.data.put("viewport", StringFormat.format("%dx%d", width, height));
            usageEvent.data.put("viewport-aspectratio", StringFormat.format("%.2f", (landscape ? width / height : height / width)));

            // Landscape and portrait sizes are both set to the current viewport, followed by the
            // page feature flags.
            StringBuilder pageSizeCommand = new StringBuilder("window.flipboardPageSizes = {landscape: {width:" + width + ", height:" + height + "}," +
                    "portrait: {width:" + width + ", height:" + height + "}};" +
                    "window.flipboardMagazine = true;" +
                    "window.flipboardCloseAction = true;" +
                    "window.flipboardSignalTapToClose = true;" +
                    "window.flipboardNeedsPageReady = true;" +
                    "window.flipboardBridgeEnabled = true;" +
                    "window.flipboardShowImageEnabled = true;" +
                    "window.flipboardNativeFlip = true;" +
                    "window.flipboardSocialBarHeight = 0;" +
                    "window.flipboardUsageEnabled = true;" +
                    "window.flipboardUseClickEventsInsteadOfTaps = true;" +
                    "window.flipboardAudio = true");

            // The script and url are handed to PageSizeRunner, run on the main thread where web
            // view calls belong.
            MainApp.instance.runOnMainThread(new PageSizeRunner(this, pageSizeCommand, url));
        }
    }

    public final void reloadPage() {
        // Re-runs the whole injection, offline check and usage data included, with the stored
        // pageUrl.
        injectPageSizes(pageUrl);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every child is stretched over the full view, counting down from the last child.
        int count = getChildCount();
        while (--count >= 0) {
            getChildAt(count).layout(0, 0, right - left, bottom - top);
        }
        // Marks layout as done and wakes one thread waiting on lock, so a wait for the first
        // layout can end.
        synchronized (lock) {
            loaded = true;
            lock.notify();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Loading is stopped first; running is cleared and all waiters are woken before the web
        // view is destroyed, so any thread waiting on lock wakes and can see running false.
        if (webView != null) {
            webView.stopLoading();
        }
        running = false;

        synchronized (lock) {
            lock.notifyAll();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    public final String getDebugInfo() {
        // scaledHeight here is the value set by the last injectPageSizes call.
        return "-- Flipmag --\n"
                + "url: " + pageUrl + '\n'
                + "contentHeight: " + contentHeight + '\n'
                + "pixelDeviceRatio: " + density + '\n'
                + "resolution: w - " + getWidth() + " h - " + scaledHeight;
    }

    public final void dumpHtml() {
        // Sends the html element's inner HTML to the bridge's dumpHTML by loading a javascript:
        // URL; parseHtml below does the same with parseHTML.
        webView.loadUrl("javascript:FLBridgeAndroid.dumpHTML(document.getElementsByTagName('html')[0].innerHTML)");
    }

    public final void parseHtml() {
        webView.loadUrl("javascript:FLBridgeAndroid.parseHTML(document.getElementsByTagName('html')[0].innerHTML)");
    }

    @Override
    public final void releaseResources() {
        // The web view is cleared before the base class releases its own resources.
        clearView();
        super.releaseResources();
    }
}
