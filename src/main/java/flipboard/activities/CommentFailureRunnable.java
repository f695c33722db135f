/*
 * Reverts a failed share on screen. When the activity is attached, it removes the callback's
 * pending view from the card tagged 0, hides that card if it is now empty, and shows the share
 * error dialog.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.CustomAlertDialogBuilder;

/**
 * If the activity is still attached, removes the pending share view and
 * shows the share error dialog.
 */
final class CommentFailureRunnable implements Runnable {
    final PostCommentCallback callback;


    CommentFailureRunnable(PostCommentCallback share2sourcecallback) {
        super();
        this.callback = share2sourcecallback;
    }

    @Override
    public final void run() {
        // Once the activity is detached, no view is changed and no dialog is shown.
        if (this.callback.activity.attached) {
            ViewGroup emailAccountList = (ViewGroup) this.callback.activity.findViewById(ViewIds.cards);
            View row = emailAccountList.findViewWithTag(0);
            ViewGroup container = (ViewGroup) row.findViewById(ViewIds.card_items);
            ViewGroup linearLayout = container;
            linearLayout.removeView(this.callback.view);
            int j = container.getChildCount();
            // A card with no items left is hidden so that no blank card stays on screen.
            if (j == 0) {
                row.setVisibility(View.GONE);
            }

            AlertDialog dialog = new CustomAlertDialogBuilder(this.callback.activity).setTitle(StringIds.shareErrorTitle).setMessage(this.callback.activity.getString(StringIds.shareErrorMessage)).setPositiveButton(StringIds.okButton, null).create();
            this.callback.activity.showDialogSafely(dialog);
        }
    }

}
