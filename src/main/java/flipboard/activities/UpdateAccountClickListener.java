/*
 * Starts an account update from the name field and activity.imagePath while a cancellable progress
 * dialog is shown. Nothing happens when offline. The dialog is kept in the dialog field for the
 * result handler and error runnable to dismiss.
 */
package flipboard.activities;

import android.view.View;

import flipboard.analytics.NetworkManager;
import flipboard.app.StringIds;
import flipboard.gui.BaseDialog;

import java.util.concurrent.atomic.AtomicReference;

final class UpdateAccountClickListener implements View.OnClickListener {
    BaseDialog dialog;
    final UpdateAccountActivity activity;

    UpdateAccountClickListener(UpdateAccountActivity updateaccountactivity) {
        activity = updateaccountactivity;
    }

    @Override
    public final void onClick(View view) {
        if (NetworkManager.instance.isConnected()) {
            // Surrounding whitespace is trimmed from the name before it is sent.
            String name = activity.nameView.getText().toString().trim();
            // The reference starts empty because the request handle exists only after
            // requestSections returns. If the dialog is cancelled before then, it sees null and
            // only dismisses.
            AtomicReference atomicreference = new AtomicReference();
            dialog = new UpdateAccountDialog(this, activity, StringIds.updating_account, atomicreference);
            dialog.show();
            UpdateAccountResultHandler handler = new UpdateAccountResultHandler(this);
            // The returned handle is published so UpdateAccountDialog.onCancel can cancel it.
            atomicreference.set(activity.appState.requestSections(name, activity.imagePath, handler));
        }
    }
}
