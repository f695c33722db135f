package flipboard.activities;

import flipboard.service.MainApp;
import flipboard.service.UpdateResult;
import flipboard.util.DrawerEventCallback;

/**
 * Handles the account update's result event. obj is the MainApp, obj1 is the UpdateResult and obj2
 * is an optional message.
 */
final class UpdateAccountResultHandler implements DrawerEventCallback {
    final UpdateAccountClickListener owner;

    UpdateAccountResultHandler(UpdateAccountClickListener updateaccountclicklistener) {
        owner = updateaccountclicklistener;
    }

    @Override
    public final void onEvent(Object obj, Object obj1, Object obj2) {
        MainApp mainApp = (MainApp) obj;
        UpdateResult result = (UpdateResult) obj1;
        switch (result) {
            case SUCCEEDED:
                // Success dismisses and finishes right away, on whatever thread delivers the
                // event, instead of posting to the main thread.
                owner.dialog.dismiss();
                owner.activity.finish();
                break;
            case FAILED_WITH_MESSAGE:
            case FAILED:
                {
                    String message = (String) obj2;
                    // Both failure kinds post the same runnable, which picks the toast text from
                    // the result code and message.
                    mainApp.runOnMainThread(new UpdateAccountErrorRunnable(this, message, result));
                    break;
                }
            // Any other result is ignored and the progress dialog stays open.
            default:
                break;
        }
    }
}
