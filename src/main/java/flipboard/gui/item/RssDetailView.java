/*
 * Shows an RSS story in a web view built from a downloaded HTML template. The constructor inflates
 * the layout, shows a loading indicator and attaches RssWebViewClient, then takes one of three
 * paths. Without a network it shows an error; without a template URL it opens the story's source
 * elsewhere; otherwise it fetches the template through the cache, and RssLoadCallback fills and
 * loads it. replacePlaceholder is the substitution step that callback uses.
 */
package flipboard.gui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.analytics.DownloadCache;
import flipboard.analytics.NetworkManager;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.gui.FLWebView;
import flipboard.gui.ToastUtil;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger2;

public final class RssDetailView extends LayoutItemView {
    public static Logger2 LOG = Logger2.getLogger("rssdetail");

    /**
     * Template text: RssLoadCallback first stores the raw download here, then the filled result
     * that HtmlLoadRunnable loads.
     */
    String html;
    FLWebView webView;
    View loadingView;

    public RssDetailView(Context context, Story item) {
        super(context, item);
        // Inflation must happen before the findViewById calls below, which would otherwise return
        // null.
        inflateLayout();
        this.webView = (FLWebView) this.findViewById(ViewIds.webView);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.loadingView = this.findViewById(ViewIds.loadingIndicator);
        this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.getContext(), android.R.anim.fade_in));
        this.loadingView.setVisibility(View.VISIBLE);
        this.webView.setWebViewClient(new RssWebViewClient(this, this.getContext()));

        DownloadCache cacheStore;
        if (!NetworkManager.instance.isConnected()) {
            // The context is cast to FlipboardActivity, so this view is expected to be created
            // inside one.
            ToastUtil.showError((FlipboardActivity) this.getContext(), this.getContext().getResources().getString(StringIds.networkUnavailable));
            // The indicator was just made visible above, so on this path it is always faded out
            // again.
            if (this.loadingView.getVisibility() == View.VISIBLE) {
                this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.getContext(), android.R.anim.fade_out));
                this.loadingView.setVisibility(View.GONE);
            }
        } else if (MainApp.instance.appConfig.feedTemplateHTMLURLString == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.sourceUrl.toString()));
            // An app that can view the source URL is preferred; otherwise the in-app
            // DetailActivity opens it.
            if (AndroidUtil.canHandleIntent(context, intent)) {
                this.getContext().startActivity(intent);
            } else {
                this.getContext().startActivity(new Intent(this.getContext(), DetailActivity.class).putExtra("detail_open_url", item.sourceUrl.toString()));
            }
        } else {
            // A stored override_rss_html setting takes precedence over the configured template
            // URL.
            String htmlUrl = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).getString("override_rss_html", MainApp.instance.appConfig.feedTemplateHTMLURLString.toString());
            cacheStore = MainApp.instance.getCacheStore();
            // Loading continues asynchronously; the callback is notified of the cache entry's load
            // state and file.
            cacheStore.openEntry(htmlUrl).addObserver(new RssLoadCallback(this));
        }

    }

    static void replacePlaceholder(StringBuilder builder, String key, String value) {
        String placeholder = "{" + key + "}";
        int index = builder.indexOf(placeholder);
        if (index < 0) {
            Object[] args = new Object[]{key, builder};
        }

        // Each search resumes after the inserted value, so a value that contains the placeholder
        // is not replaced again. For example, a{x}b{x} with x set to 1 becomes a1b{x}, then a1b1.
        // With no match the loop does not run.
        for (; index >= 0; index = builder.indexOf(placeholder, index + value.length())) {
            builder.replace(index, placeholder.length() + index, value);
        }
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.rssDetail;
    }
}
