package flipboard.activities;

import android.content.Intent;

final class LoginThenSaveResultListener implements ActivityResultHandler {
    final LoginThenSaveClickListener owner;

    LoginThenSaveResultListener(LoginThenSaveClickListener loginThenSaveClickListener) {
        this.owner = loginThenSaveClickListener;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK (-1), apply follow state; on any other result, set isLiked false, since
        // flag is always true.
        if (resultCode == -1) {
            this.owner.activity.setFollowState(this.owner.service, this.owner.item, this.owner.text, this.owner.flag);
        } else {
            this.owner.item.isLiked = !this.owner.flag;
        }
    }
}
