package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.config.SocialBlock;
import flipboard.gui.BaseDialog;
import flipboard.gui.CustomAlertDialogBuilder;

/**
 * Closes the progress dialog, then takes the logged-in accounts and closes the screen, or shows
 * why the login failed so it can be tried again.
 */
final class ServiceLoginResultRunnable implements Runnable {
    final ServiceLoginActivity activity;
    final BaseDialog dialog;
    final SocialBlock result;
    final String message;

    ServiceLoginResultRunnable(ServiceLoginActivity activity, BaseDialog dialog, SocialBlock result, String message) {
        this.activity = activity;
        this.dialog = dialog;
        this.result = result;
        this.message = message;
    }

    @Override
    public final void run() {
        activity.dismissDialogSafely(dialog);
        if (result != null) {
            activity.onLoginResult(result);
            activity.finish();
        } else {
            activity.showBuilderDialog(new CustomAlertDialogBuilder(activity).setTitle(StringIds.loginFailedTitle)
                    .setMessage(message).setPositiveButton(StringIds.okButton, null));
        }
    }
}
