package flipboard.gui.item;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.service.MainApp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The FLBridgeAndroid object of the flipmag page. The page reports when it has laid itself out in
 * pages, asks to show images, open links or close, and hands back its html for dumpHtml and
 * parseHtml. Calls come on a web view thread; view work is posted to the main thread.
 */
final class JsBridge {
    private static final Pattern IMAGE_SOURCE = Pattern.compile("<img[^>]*\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    final FlipMagView view;

    JsBridge(FlipMagView view) {
        this.view = view;
    }

    @JavascriptInterface
    public final void pageReady(final int pageCount) {
        MainApp.instance.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (view.loadingDialog != null && view.loadingDialog.isShowing()) {
                    view.loadingDialog.dismiss();
                }
                view.setPageCount(pageCount);
                if (view.usageEvent != null) {
                    view.usageEvent.data.put("pageCount", Integer.valueOf(pageCount));
                }
            }
        });
    }

    @JavascriptInterface
    public final void showImage(String url) {
        FlipboardActivity activity = (FlipboardActivity) view.getContext();
        activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("flipmag_image_detail_view", url).putExtra("is_image_detail", true));
    }

    @JavascriptInterface
    public final void openUrl(String url) {
        FlipboardActivity activity = (FlipboardActivity) view.getContext();
        activity.startActivity(new Intent(activity, DetailActivity.class).putExtra(view.linksInFlipmag ? "flipmag_load_article" : "detail_open_url", url));
    }

    @JavascriptInterface
    public final void close() {
        final FlipboardActivity activity = (FlipboardActivity) view.getContext();
        MainApp.instance.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                activity.onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public final void dumpHTML(String html) {
        FlipMagView.TAG.warn("flipmag html of %s:\n%s", view.pageUrl, html);
    }

    /**
     * Collects the page's image sources and starts downloading them into the cache.
     */
    @JavascriptInterface
    public final void parseHTML(String html) {
        List<String> urls = new ArrayList<String>();
        Matcher matcher = IMAGE_SOURCE.matcher(html);
        while (matcher.find()) {
            String url = matcher.group(1);
            if (url.startsWith("http") && !urls.contains(url)) {
                urls.add(url);
            }
        }
        view.urlList = urls;
        FlipMagView.downloadImages(view);
    }
}
