package flipboard.gui.item;

/**
 * Loads the flipmag page on the main thread. The page size script is kept for PageClient, which
 * runs it once the page has loaded.
 */
final class PageSizeRunner implements Runnable {
    final FlipMagView view;
    final StringBuilder pageSizeCommand;
    final String url;

    PageSizeRunner(FlipMagView view, StringBuilder pageSizeCommand, String url) {
        this.view = view;
        this.pageSizeCommand = pageSizeCommand;
        this.url = url;
    }

    @Override
    public final void run() {
        if (view.running) {
            view.pageUrl = url;
            view.pageSizeScript = pageSizeCommand.toString();
            view.webView.loadUrl(url);
        }
    }
}
