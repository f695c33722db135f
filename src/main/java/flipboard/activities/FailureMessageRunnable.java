/*
 * Runs on the main thread after a failed account request. It dismisses the progress dialog held by
 * the click listener and shows a toast with either the server message or a generic failure string.
 */
package flipboard.activities;

import flipboard.service.RequestResult;
import flipboard.gui.ToastUtil;

final class FailureMessageRunnable implements Runnable {
    final RequestResultHandler handler;
    final String message;
    final RequestResult result;

    FailureMessageRunnable(RequestResultHandler handler, String message, RequestResult requestResult) {
        this.handler = handler;
        this.message = message;
        this.result = requestResult;
    }

    @Override
    public final void run() {
        this.handler.owner.dialog.dismiss();
        Object[] args = new Object[]{this.message};
        // The server text is shown only when it is non-null and the result is FAILED_WITH_MESSAGE.
        // Plain FAILED, or a null message, falls back to create_account_failed.
        if (this.message == null || this.result != RequestResult.FAILED_WITH_MESSAGE) {
            ToastUtil.show(this.handler.owner.activity, this.handler.owner.activity.getResources().getString(flipboard.app.R.string.create_account_failed));
        } else {
            ToastUtil.show(this.handler.owner.activity, this.message);
        }
    }
}
