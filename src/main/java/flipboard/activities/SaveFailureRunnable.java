/*
 * Shows the item-save-failed message, formatted with the callback's title, through the activity's
 * dialog helper. SaveItemCallback posts it to the main thread on error.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.util.StringFormat;

final class SaveFailureRunnable implements Runnable {
    final SaveItemCallback callback;

    SaveFailureRunnable(SaveItemCallback saveItemCallback) {
        this.callback = saveItemCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.getDialogHelper().showMessage(0, StringFormat.format(this.callback.activity.getString(StringIds.itemSaveFailedFormat), this.callback.title));
    }
}
