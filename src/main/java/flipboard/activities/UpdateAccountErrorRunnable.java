/*
 * Closes the update dialog and shows an error toast. The server's message is used only when the
 * result code says it carries one.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.gui.ToastUtil;
import flipboard.service.UpdateResult;

final class UpdateAccountErrorRunnable implements Runnable {
    final UpdateResult resultCode;
    final UpdateAccountResultHandler owner;
    final String message;

    UpdateAccountErrorRunnable(UpdateAccountResultHandler updateaccountresulthandler, String s, UpdateResult updateresult) {
        owner = updateaccountresulthandler;
        message = s;
        resultCode = updateresult;
    }

    @Override
    public final void run() {
        owner.owner.dialog.dismiss();
        Object aobj[] = new Object[1];
        aobj[0] = message;
        // Example: FAILED with text "x" still shows the generic update_account_failed string. Only
        // a non-null message with FAILED_WITH_MESSAGE is shown as given.
        if (message == null || resultCode != UpdateResult.FAILED_WITH_MESSAGE) {
            ToastUtil.showError(owner.owner.activity, owner.owner.activity.getResources().getString(StringIds.update_account_failed));
            return;
        } else {
            ToastUtil.showError(owner.owner.activity, message);
            return;
        }
    }
}
