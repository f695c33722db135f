/*
 * Web view client for the RSS detail view that keeps every navigation out of the web view and
 * hides the loading indicator once a page finishes. Links the superclass does not claim open in a
 * capable external app or in DetailActivity. Special in-page URLs go to the superclass first; when
 * it declines, showHTML links open detail screens and the page is told through FLBridge that it is
 * ready.
 */
package flipboard.gui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.AnimIds;
import flipboard.util.AndroidUtil;
import flipboard.util.HtmlEscaper;
import flipboard.util.InternalWebViewClient;

final class RssWebViewClient extends InternalWebViewClient {
    final RssDetailView owner;

    RssWebViewClient(RssDetailView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the superclass claims the URL, nothing else happens here.
        if (!super.shouldOverrideUrlLoading(view, url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (AndroidUtil.canHandleIntent(this.context, intent)) {
                this.owner.getContext().startActivity(intent);
            } else {
                this.owner.getContext().startActivity(new Intent(this.owner.getContext(), DetailActivity.class).putExtra("detail_open_url", url));
            }
        }

        // Returning true in every case means the web view itself never navigates.
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Fades the indicator out and removes it from layout once the page has loaded.
        this.owner.loadingView.startAnimation(AnimationUtils.loadAnimation(this.owner.getContext(), android.R.anim.fade_out));
        this.owner.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected final boolean handleFlipboardUrl(String url, WebView view) {
        if (!super.handleFlipboardUrl(url, view)) {
            // Only showHTML links open a detail screen; other unclaimed flipboard URLs just get
            // the ready signal below.
            if (url.startsWith("//showHTML")) {
                String imageUrl;
                // Looks for a percent-encoded img tag that has a src attribute.
                if (url.contains("%3Cimg") && url.contains("src%3D%22")) {
                    // pull the encoded src attribute out of the image tag
                    int start = url.indexOf("src%3D%22") + 9;
                    // The offset 9 is the length of src%3D%22, and the value ends at the next %22
                    // or at the end of the string, so ...src%3D%22a.png%22 yields a.png.
                    int end = url.indexOf("%22", start);
                    imageUrl = url.substring(start, end >= 0 ? end : url.length());
                    this.owner.getContext().startActivity(new Intent(this.owner.getContext(), DetailActivity.class).putExtra("flipmag_image_detail_view", HtmlEscaper.decodeUrl(imageUrl)).putExtra("is_image_detail", true));
                    ((FlipboardActivity) this.owner.getContext()).overridePendingTransition(AnimIds.detailEnter, AnimIds.detailExit);
                } else {
                    // Without an image, the rest of the URL after the showHTML?url= prefix is
                    // handed over as the HTML to show.
                    this.owner.getContext().startActivity(new Intent(this.owner.getContext(), DetailActivity.class).putExtra("flipmag_show_html", url.replace("//showHTML?url=", "")));
                }
            }

            // Runs after every unclaimed flipboard URL, so the page's bridge is marked ready
            // again.
            view.loadUrl("javascript:FLBridge.setReady(true);");
        }

        return true;
    }

    @Override
    protected final boolean handleBridgeUrl(String url, WebView view) {
        if (!super.handleBridgeUrl(url, view)) {
            // Unclaimed bridge URLs get the same ready signal.
            view.loadUrl("javascript:FLBridge.setReady(true);");
        }

        return true;
    }
}
