package flipboard.gui.item;

import android.content.Context;
import android.view.View;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.gui.FLWebView;
import flipboard.util.InternalWebViewClient;

/**
 * Shows a web page in the detail screen: an item's source page, a url or a piece of html.
 */
public final class WebDetailView extends LayoutItemView {
    final FLWebView webView;

    public WebDetailView(Context context) {
        this(context, null);
    }

    public WebDetailView(Context context, Story item) {
        super(context, item);
        inflateLayout();
        webView = (FLWebView) findViewById(ViewIds.webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new InternalWebViewClient(context));
        if (item != null && item.sourceUrl != null) {
            loadUrl(item.sourceUrl.toString(), true);
        }
    }

    public final void loadUrl(String url, boolean useWideViewport) {
        webView.getSettings().setUseWideViewPort(useWideViewport);
        webView.loadUrl(url);
    }

    public final void loadHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Goes back in the page history; false when there is nowhere to go back to.
     */
    public final boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public final FLWebView getWebView() {
        return webView;
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.webDetail;
    }
}
