package flipboard.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client for the app's own pages: links with the app's scheme ("flipboard:") go to
 * handleFlipboardUrl with the part after the scheme (for example "//showHTML?url=…"), calls from
 * the page's script bridge ("flbridge:") go to handleBridgeUrl; other links load as usual.
 */
public class InternalWebViewClient extends WebViewClient {
	public static final String APP_SCHEME = "flipboard:";
	public static final String BRIDGE_SCHEME = "flbridge:";

	protected final Context context;

	public InternalWebViewClient(Context context) {
		this.context = context;
	}

	/**
	 * Returns true when the url was the app's or the bridge's, and so was handled here.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(APP_SCHEME)) {
			handleFlipboardUrl(url.substring(APP_SCHEME.length()), view);
			return true;
		}
		if (url.startsWith(BRIDGE_SCHEME)) {
			handleBridgeUrl(url.substring(BRIDGE_SCHEME.length()), view);
			return true;
		}
		return false;
	}

	/**
	 * Handles an app link; returns true if it did. This client knows none, subclasses add theirs.
	 */
	protected boolean handleFlipboardUrl(String url, WebView view) {
		return false;
	}

	/**
	 * Handles a bridge call; returns true if it did. This client knows none, subclasses add theirs.
	 */
	protected boolean handleBridgeUrl(String url, WebView view) {
		return false;
	}
}
