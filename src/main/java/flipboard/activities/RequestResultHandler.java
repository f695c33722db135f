/*
 * Receives the outcome of the account request as three untyped values: the app, a RequestResult
 * and an error string. It dismisses the dialog and finishes on success, or hands failures to
 * FailureMessageRunnable.
 */
package flipboard.activities;

import flipboard.service.MainApp;
import flipboard.service.RequestResult;
import flipboard.util.DrawerEventCallback;

final class RequestResultHandler implements DrawerEventCallback {
    final CreateAccountClickListener owner;

    RequestResultHandler(CreateAccountClickListener createAccountClickListener) {
        this.owner = createAccountClickListener;
    }

    @Override
    public final void onEvent(Object object, Object object2, Object object3) {
        MainApp mainApp = (MainApp) object;
        RequestResult result = (RequestResult) object2;
        // Both failure kinds pass the error string to FailureMessageRunnable on the main thread.
        // Any other result is ignored, so the dialog stays up.
        switch (result) {
            case SUCCEEDED:
                this.owner.dialog.dismiss();
                this.owner.activity.finish();
                return;
            case FAILED_WITH_MESSAGE:
            case FAILED: {
                String error = (String) object3;
                mainApp.runOnMainThread(new FailureMessageRunnable(this, error, result));
                return;
            }
            default:
                return;
        }
    }
}
