/*
 * Loads the filled template held by the RSS detail view into its web view, using the string passed
 * in as the base URL; RssLoadCallback posts it to the main thread.
 */
package flipboard.gui.item;

final class HtmlLoadRunnable implements Runnable {
    final RssLoadCallback owner;
    final String html;

    HtmlLoadRunnable(RssLoadCallback owner, String html) {
        this.owner = owner;
        this.html = html;
    }

    @Override
    public final void run() {
        this.owner.owner.webView.loadDataWithBaseURL(this.html, this.owner.owner.html, "text/html", "utf-8", null);
    }
}
