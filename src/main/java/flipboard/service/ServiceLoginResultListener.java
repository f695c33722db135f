/*
 * Handles the result of the service login screen started with request code 200; the owning app's
 * pending task is cancelled for every result.
 */
package flipboard.service;

import android.content.Intent;

import flipboard.activities.ActivityResultHandler;
import flipboard.app.FlipboardApplication;

final class ServiceLoginResultListener implements ActivityResultHandler {
    final ServiceLoginClickListener owner;
    final User user;
    final String serviceId;
    final Account account;

    ServiceLoginResultListener(ServiceLoginClickListener loginClickListener, User user, String screenName, Account account) {
        owner = loginClickListener;
        this.user = user;
        serviceId = screenName;
        this.account = account;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        assert requestCode == 200;
        owner.owner.cancelPendingTask();
        // 0xffffffff is -1, Android's RESULT_OK. If either account is missing or their keys match,
        // the current account is added; if the key changed, the service's section is deleted
        // instead. Tracked activities are then finished.
        if(resultCode == 0xffffffff) {
             Account account1 = user.getAccount(serviceId);
             if(account == null || account1 == null || account.getKey().equals(account1.getKey())) {
                 user.addAccount(account1);
             } else {
                 user.deleteSection(serviceId);
             }
             FlipboardApplication.instance.finishTrackedActivities();
        }
    }
}
