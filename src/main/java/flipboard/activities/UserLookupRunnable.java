/*
 * Finishes a user lookup on screen. It dismisses the lookup dialog, then either shows a load error
 * and closes the activity when no item came back, or opens a Section built from the item.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.config.FullItem;
import flipboard.gui.ToastUtil;
import flipboard.service.Section;

/**
 * Opens the looked-up user's section, or closes the screen when no user was found.
 */
final class UserLookupRunnable implements Runnable {
    final UserLookupCallback callback;
    final FullItem item;

    UserLookupRunnable(UserLookupCallback callback, FullItem item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final void run() {
        SectionActivity activity = callback.activity;
        activity.dismissDialogSafely(callback.dialog);
        // The dialog is dismissed even when the activity is already finishing, but nothing else is
        // done then.
        if (activity.isFinishing()) {
            return;
        }
        if (item == null) {
            ToastUtil.show(activity, activity.getString(StringIds.loadErrorMessage));
            activity.finish();
        } else {
            activity.section = new Section(item);
            callback.user.setSelectedSection(activity.section);
            activity.setUpSection(callback.savedInstanceState);
        }
    }
}
