/*
 * Binds the given TOC page's tile to the user the app currently holds, at the moment it is run.
 */
package flipboard.gui;

import flipboard.service.MainApp;

final class BindTileRunnable implements Runnable {
    final TOCPage page;

    BindTileRunnable(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.bindTile(MainApp.instance.getUser());
    }
}
