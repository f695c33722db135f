package flipboard.activities;

import android.os.Bundle;

import flipboard.config.FullItem;
import flipboard.gui.BaseDialog;
import flipboard.service.SearchListener;
import flipboard.service.User;

/**
 * Collects the search answer for a "@name" link and keeps the first result, preferring one of the
 * twitter service; the section is set up on the main thread once the search ends.
 */
final class UserLookupCallback implements SearchListener {
    final SectionActivity activity;
    final User user;
    final Bundle savedInstanceState;
    final BaseDialog dialog;
    FullItem found;

    UserLookupCallback(SectionActivity activity, User user, Bundle savedInstanceState, BaseDialog dialog) {
        this.activity = activity;
        this.user = user;
        this.savedInstanceState = savedInstanceState;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(FullItem result) {
        if (found == null || (result.service != null && "twitter".equals(result.service.toString())
                && (found.service == null || !"twitter".equals(found.service.toString())))) {
            found = result;
        }
    }

    @Override
    public final void onFinished() {
        activity.appState.runOnMainThread(new UserLookupRunnable(this, found));
    }

    @Override
    public final void onError(Throwable e) {
        SectionActivity.LOG.warn("user lookup failed: %s", e);
        activity.appState.runOnMainThread(new UserLookupRunnable(this, null));
    }
}
