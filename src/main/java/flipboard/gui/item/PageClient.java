/*
 * Reacts to the flipmag web view's load events through the view's pageSizeScript, pageUrl,
 * linksInFlipmag and loadingDialog fields; the activity given is both the Intent's context and the
 * one that starts it, and supplies the error toast's text.
 */
package flipboard.gui.item;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.ToastUtil;

/**
 * Web client of the flipmag page: runs the page size script on the loaded page and opens links in
 * a new detail screen (as a flipmag when flipmag-to-flipmag links are on).
 */
final class PageClient extends WebViewClient {
    final FlipMagView view;
    final FlipboardActivity activity;

    PageClient(FlipMagView view, FlipboardActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Injected as a javascript: url at both start and finish; with a null script the page
        // loads untouched.
        if (view.pageSizeScript != null) {
            webView.loadUrl("javascript:" + view.pageSizeScript);
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (view.pageSizeScript != null) {
            webView.loadUrl("javascript:" + view.pageSizeScript);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets this web view load its own page url itself; for any other url, true
        // means this view never navigates away.
        if (url.equals(view.pageUrl)) {
            return false;
        }
        Intent intent = new Intent(activity, DetailActivity.class);
        if (view.linksInFlipmag) {
            intent.putExtra("flipmag_load_article", url);
        } else {
            intent.putExtra("detail_open_url", url);
        }
        activity.startActivity(intent);
        return true;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        FlipMagView.TAG.warn("flipmag load failed (%s): %s %s", errorCode, description, failingUrl);
        // The dialog is dismissed only if it is showing, so an error after pageReady has closed it
        // just logs and toasts.
        if (view.loadingDialog != null && view.loadingDialog.isShowing()) {
            view.loadingDialog.dismiss();
        }
        ToastUtil.showError(activity, activity.getResources().getString(StringIds.loadFailedMessage));
    }
}
