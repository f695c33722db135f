/*
 * Wraps the platform WebView so every instance is configured the same way on construction and
 * checks the network before it loads anything. configure sets the chrome client, JavaScript, the
 * zoomed-out viewport, the user agent, expired-cookie cleanup and the text size taken from the
 * saved font_size preference. The two load overrides drop the request with a toast when offline,
 * pass URLs through DownloadCache.rewriteUrl, and turn a NullPointerException into a load-failed
 * toast.
 */
package flipboard.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import flipboard.activities.FlipboardActivity;
import flipboard.analytics.DownloadCache;
import flipboard.analytics.NetworkManager;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.service.MainApp;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The view's context must be a FlipboardActivity, because the toast and finish paths cast it
 * without a check.
 */
public class FLWebView extends WebView {
    public static final Logger2 log = Logger2.getLogger("FLWebView");

    public FLWebView(Context context) {
        super(context);
        configure();
    }

    public FLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    /**
     * Runs from both constructors, so views built in code and views inflated from layout XML get
     * the same settings.
     */
    private void configure() {
    	
        /*
         * Add a default web chrome client
         */
        WebChromeClient webChromeClient = new WebChromeClient();
        setWebChromeClient(webChromeClient);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // these settings make the page start zoomed out all the way
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // When the config flag is set, the whole platform user agent is replaced, not appended to,
        // so the Android check below then adds the suffix.
        if (MainApp.instance.getConfig().advertiseUserAgent) {
            settings.setUserAgentString("Flipboard/" + FlipboardApplication.instance.getAppVersion());
        }
        
        
        // Make sure the user agent mentions Android.
        if (!settings.getUserAgentString().contains("Android")) {
            settings.setUserAgentString(settings.getUserAgentString() + ", Android");
        }

        /* Discard expired cookies */
        try {
            // The sync manager is created before CookieManager is used, since older Android
            // versions require it.
            CookieSyncManager.createInstance(getContext());
            CookieManager.getInstance().removeExpiredCookie();
        } catch (Exception e) {
            // If the cookie manager can't be set up, report it and close the activity instead of showing the page.
            Logger2.mainLogger.reportError(e);
            ToastUtil.showToast((FlipboardActivity)getContext(), getContext().getResources().getString(StringIds.loadFailedMessage));
            ((FlipboardActivity)getContext()).finish();
            // Returning here also skips the font-size setup below.
            return;
        }
        SharedPreferences prefs = MainApp.instance.prefs;
        if(Build.VERSION.SDK_INT >= 14) {
        	// On API 14 and later, the stored percentage is applied directly, defaulting to 100.
        	settings.setTextZoom(prefs.getInt("font_size", 100));
        } else {
            // Older APIs only take coarse sizes, so each known percentage is mapped to one (80
            // becomes SMALLER); a value such as 90 matches no case and leaves the WebView's
            // default size.
            switch(prefs.getInt("font_size", 100)) {
                case 50:
                    settings.setTextSize(WebSettings.TextSize.SMALLEST);
                    break;
                case 75:
                    settings.setTextSize(WebSettings.TextSize.SMALLER);
                    break;
                case 80:
                    settings.setTextSize(WebSettings.TextSize.SMALLER);
                    break;
                case 100:
                    settings.setTextSize(WebSettings.TextSize.NORMAL);
                    break;
                case 125:
                    settings.setTextSize(WebSettings.TextSize.LARGER);
                    break;
                case 150:
                    settings.setTextSize(WebSettings.TextSize.LARGER);
                    break;
                case 200:
                    settings.setTextSize(WebSettings.TextSize.LARGEST);
                    break;
        	}
        }
    }
    
    @Override
    public void loadUrl(String url) {
    	if(!NetworkManager.instance.isConnected()) {
    		// Offline, javascript: URLs are still dropped, but without a toast.
    		if(!url.startsWith("javascript:")) ToastUtil.showToast((FlipboardActivity)getContext(), getContext().getResources().getString(StringIds.noNetworkMessage));
    		return;
    	}
    	
    	MainApp.instance.getCacheStore();
        url = DownloadCache.rewriteUrl(url);
        Map<String, String> headers = new HashMap<String, String>();
        // Version, device model and OS version are joined with hyphens.
        headers.put("X-Flipboard-App", StringFormat.format("%s-%s-%s", FlipboardApplication.instance.getAppVersion(), FlipboardApplication.getDeviceModel(), FlipboardApplication.getOsVersion()));
        // The language and country are joined with a hyphen, such as "en-US".
        Locale locale = Locale.getDefault();
        // With an empty country, only the language is sent, such as "fr".
        headers.put("Accept-Language", locale.getCountry().length() > 0 ? locale.getLanguage() + "-" + locale.getCountry() : locale.getLanguage());
        try {
	        // The Referer header is only added when the config enables it; both branches load with
	        // the same header map.
	        if (MainApp.instance.getConfig().advertiseReferer) {
	            headers.put("Referer", MainApp.instance.getConfig().webViewRefererString.toString());
	            super.loadUrl(url, headers);
	        } else {
	            super.loadUrl(url, headers);
	        }
        } catch (NullPointerException e) {
            // A NullPointerException during loading shows the failure toast instead of crashing.
            ToastUtil.showToast((FlipboardActivity)getContext(), getContext().getResources().getString(StringIds.loadFailedMessage));
        }
    }
    
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    	if(!NetworkManager.instance.isConnected()) {
    		ToastUtil.showToast((FlipboardActivity)getContext(), getContext().getResources().getString(StringIds.noNetworkMessage));
    		return;
    	}
    	
    	try {
	    	MainApp.instance.getCacheStore();
	
	    	// Only the base URL is rewritten; the HTML data is passed through unchanged.
	    	baseUrl = DownloadCache.rewriteUrl(baseUrl);
	    	super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    	} catch (NullPointerException e) {
    		ToastUtil.showToast((FlipboardActivity)getContext(), getContext().getResources().getString(StringIds.loadFailedMessage));
    	}
    }
}
