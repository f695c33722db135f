package flipboard.gui.item;

import android.webkit.JavascriptInterface;

/**
 * The console object of the flipmag page: its messages go to the flipmag log.
 */
final class ConsoleBridge {
    ConsoleBridge(FlipMagView view) {
    }

    @JavascriptInterface
    public final void log(String message) {
        FlipMagView.TAG.warn("console: %s", message);
    }

    @JavascriptInterface
    public final void warn(String message) {
        FlipMagView.TAG.warn("console: %s", message);
    }

    @JavascriptInterface
    public final void error(String message) {
        FlipMagView.TAG.error("console: %s", message);
    }
}
