/*
 * Handles the login result: only RESULT_OK (-1) shows the stored story's article actions, and any
 * other code leaves everything as it is.
 */
package flipboard.activities;

import android.content.Intent;

final class LoginThenOpenResultListener implements ActivityResultHandler {
    final LoginThenOpenClickListener owner;

    LoginThenOpenResultListener(LoginThenOpenClickListener loginThenOpenClickListener) {
        this.owner = loginThenOpenClickListener;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            this.owner.activity.showArticleActions(this.owner.item);
        }
    }
}
