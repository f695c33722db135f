/*
 * Receives the outcome of a login request and acts on it. On success it starts TOCActivity and
 * closes the login screen; on failure it posts an error alert; on a switch result it posts the
 * account-switch step. The three event arguments arrive as the app state, the LoginResult status
 * and the error message. The username and password are kept so a switch can resend the same login.
 * The request reference is shared with the progress dialog so a resent request can still be
 * cancelled.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.json.JsonObject;
import flipboard.analytics.UsageEvent;
import flipboard.service.LoginResult;
import flipboard.service.MainApp;
import flipboard.util.DrawerEventCallback;

import java.util.concurrent.atomic.AtomicReference;

final class LoginResultCallback implements DrawerEventCallback {
    final LoginSubmitListener listener;
    final AtomicReference reference;
    final String username;
    final String password;

    LoginResultCallback(LoginSubmitListener loginSubmitListener,
                        AtomicReference reference, String username, String password) {
        super();

        this.listener = loginSubmitListener;
        this.reference = reference;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onEvent(Object loginResult, Object syncResult, Object errorMsg) {
        // The casts depend on the caller's argument order; an argument of another type throws
        // ClassCastException.
        MainApp appState = (MainApp)loginResult;
        LoginResult status = (LoginResult)syncResult;
        switch(status) {
            case SUCCEEDED: {
                // The next screen is started before this one finishes, and the progress dialog is
                // dismissed last.
                appState.clearFirstLaunch();
                Intent intent = new Intent(listener.activity, TOCActivity.class);
                intent.addFlags(67108864);
                listener.activity.startActivity(intent);
                listener.activity.setResult(57);
                listener.activity.finish();
                listener.dialog.dismiss();
                UsageEvent.sendEventValue("FlipLogin Succeeded", "service", "flipboard");
                break;
            }
            case FAILED: {
                String errMsg = (String)errorMsg;
                // The progress dialog is closed right away, while the alert is posted to the main
                // thread.
                listener.dialog.dismiss();

                appState.runOnMainThread(new LoginErrorDialogRunnable(this, appState, errMsg));

                JsonObject eventData = new JsonObject();
                eventData.put("service", "flipboard");
                eventData.put("errorMsg", errMsg);
                UsageEvent.sendEvent("FlipLogin Failed", eventData);
                break;
            }
            case SWITCHAROO: {
                // Closed now; SwitchAccountRunnable reshows it when it resends the login.
                listener.dialog.dismiss();
                appState.runOnMainThread(new SwitchAccountRunnable(this, appState));
                break;
            }
            // Any other status does nothing and leaves the progress dialog as it is.
            default:
                break;
        }
    }
}
