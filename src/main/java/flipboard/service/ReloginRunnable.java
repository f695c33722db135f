/*
 * Handles a relogin request on the main thread: it clears the loading flag of the section that
 * asked, if there is one, then shows the app's login prompt for the account, which must be a
 * FlipboardUri.
 */
package flipboard.service;

import flipboard.json.FlipboardUri;

final class ReloginRunnable implements Runnable {
    final  SectionUpdateListener listener;
   final Section toStop;
    final Object account;

    ReloginRunnable(SectionUpdateListener listener, Section toStop, Object account) {
        this.listener = listener;
        this.toStop = toStop;
        this.account = account;
    }

    @Override
    public void run() {
        if (toStop != null) {
            toStop.setLoading(false);
        }
        MainApp.instance.showLoginPrompt((FlipboardUri) account);
    }
}
