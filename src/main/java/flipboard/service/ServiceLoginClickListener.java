/*
 * Dialog click handler that opens the service login screen for one service and registers a
 * listener for its result. The user's account for that service is captured before login so the
 * listener can compare it with the account found afterwards.
 */
package flipboard.service;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.json.FlipboardUri;

final class ServiceLoginClickListener implements DialogInterface.OnClickListener {
    final MainApp owner;
    final FlipboardUri service;
    final FlipboardActivity activity;

    ServiceLoginClickListener(MainApp mainApp, FlipboardUri service, FlipboardActivity activity) {
        owner = mainApp;
        this.service = service;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        User user = MainApp.instance.getUser();
        String screenName = service.toString();

        // now log in
        Intent loginIntent = new Intent(activity, ServiceLoginActivity.class);
        loginIntent.putExtra("service", screenName);
        loginIntent.putExtra("viewSectionAfterSuccess", true);
        Account account = user.getAccount(screenName);
        // Request code 200 is the value the result listener asserts on; viewSectionAfterSuccess
        // asks the login screen to show the section once login succeeds.
        activity.startActivityWithCallback(loginIntent, 200,
                                           new ServiceLoginResultListener(this, user, screenName, account));
    }
}
