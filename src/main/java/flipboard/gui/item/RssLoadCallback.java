/*
 * Receives cache events for the RSS template and, once the file is ready, fills its placeholders
 * from the story and posts the result to the web view. Other states are ignored. The filled text
 * replaces owner.html, and HtmlLoadRunnable loads it on the main thread, where the web view has to
 * be used.
 */
package flipboard.gui.item;

import android.content.Context;

import flipboard.analytics.CachedFile;
import flipboard.analytics.DownloadCache;
import flipboard.analytics.LoadCallback;
import flipboard.analytics.LoadState;
import flipboard.service.MainApp;
import flipboard.util.Compression;
import flipboard.util.HtmlEscaper;

import java.io.IOException;
import java.util.Locale;

final class RssLoadCallback extends LoadCallback {
    final RssDetailView owner;

    RssLoadCallback(RssDetailView owner) {
        super(100);
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object source, Object stateObject, Object fileObject) {
        LoadState state = (LoadState) stateObject;
        CachedFile file = (CachedFile) fileObject;
        // Only the Ready state does any work here.
        if (state.equals(LoadState.Ready)) {
            try {
                // The bytes are decoded with the platform default charset.
                this.owner.html = new String(file.readBytes());
                // A stored override_rss_css setting takes precedence over the configured
                // stylesheet URL, and the chosen URL is then passed through rewriteUrl.
                String css = this.owner.getContext().getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).getString("override_rss_css", MainApp.instance.appConfig.feedTemplateCSSURLString.toString());
                MainApp.instance.getCacheStore();
                css = DownloadCache.rewriteUrl(css);
                StringBuilder sb = new StringBuilder(this.owner.html);
                RssDetailView.replacePlaceholder(sb, "cssURL", css);
                RssDetailView.replacePlaceholder(sb, "language", Locale.getDefault().getLanguage());
                RssDetailView.replacePlaceholder(sb, "isFullscreen", "fullscreen");
                RssDetailView.replacePlaceholder(sb, "fontSize", "");
                RssDetailView.replacePlaceholder(sb, "custom", this.owner.item.rssCustomClasses != null ? this.owner.item.rssCustomClasses.toString() : "");
                // Title, feed title and author are HTML-escaped and fall back to empty strings
                // when missing; the body text below is inserted as it is.
                RssDetailView.replacePlaceholder(sb, "title", this.owner.item.title != null ? HtmlEscaper.escapeHtml(this.owner.item.title) : "");
                RssDetailView.replacePlaceholder(sb, "feedTitle", this.owner.item.feedTitle != null ? HtmlEscaper.escapeHtml(this.owner.item.feedTitle) : "");
                // dateCreated is in seconds and is multiplied by 1000 for the formatter, so 1000
                // becomes 1000000 ms.
                RssDetailView.replacePlaceholder(sb, "date", HtmlEscaper.escapeText(String.valueOf(Compression.formatDate(this.owner.getContext(), this.owner.item.dateCreated * 1000L))));
                RssDetailView.replacePlaceholder(sb, "sourceURL", this.owner.item.sourceUrl != null ? this.owner.item.sourceUrl.toString() : "");
                RssDetailView.replacePlaceholder(sb, "author", this.owner.item.author != null ? HtmlEscaper.escapeHtml(this.owner.item.author) : "");
                // Text is substituted last, so brace placeholders inside the body are not touched
                // by the earlier keys.
                RssDetailView.replacePlaceholder(sb, "text", this.owner.item.text.toString());
                this.owner.html = sb.toString();
                String baseUrl = this.owner.item.rssBaseURL != null ? this.owner.item.rssBaseURL.toString() : null;
                // When the base URL equals the source URL it is dropped, so no base URL is passed.
                if (this.owner.item.rssBaseURL != null && this.owner.item.rssBaseURL.equals(this.owner.item.sourceUrl)) {
                    baseUrl = null;
                }
                MainApp.instance.runOnMainThread(new HtmlLoadRunnable(this, baseUrl));
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
