/*
 * Passes loginToService's answer to a ServiceLoginResultRunnable on the main thread, which
 * dismisses the shared dialog and either applies the answer or shows the failure message.
 */
package flipboard.activities;

import flipboard.config.SocialBlock;
import flipboard.gui.BaseDialog;
import flipboard.service.Listener;

/**
 * Hands the service's login answer, which arrives on the request thread, to the main thread.
 */
final class ServiceLoginListener implements Listener {
    final ServiceLoginActivity activity;
    final BaseDialog dialog;

    ServiceLoginListener(ServiceLoginActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(SocialBlock result) {
        activity.appState.runOnMainThread(new ServiceLoginResultRunnable(activity, dialog, result, null));
    }

    @Override
    public final void onFailure(SocialBlock result, String message) {
        // On failure the SocialBlock is dropped and null passed on, since the runnable treats a
        // null result as failure and shows only the message.
        activity.appState.runOnMainThread(new ServiceLoginResultRunnable(activity, dialog, null, message));
    }
}
