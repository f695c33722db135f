package flipboard.gui;

import android.view.View;

import flipboard.app.R;

/**
 * The indicator is the page's anchor view, so the page label moves aside while it shows.
 */
final class OfflineIndicatorRunnable implements Runnable {
    final TOCPage page;
    final boolean connected;

    OfflineIndicatorRunnable(TOCPage page, boolean connected) {
        this.page = page;
        this.connected = connected;
    }

    @Override
    public final void run() {
        page.anchorView = page.findViewById(R.id.offline_indicator);
        if (page.anchorView != null) {
            page.anchorView.setVisibility(connected ? View.GONE : View.VISIBLE);
            page.requestLayout();
        }
    }
}
