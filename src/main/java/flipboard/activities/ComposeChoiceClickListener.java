/*
 * Handles a pick in the account-choice dialog by passing the chosen account to the compose
 * activity's setTransition.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.Account;

final class ComposeChoiceClickListener implements DialogInterface.OnClickListener {
    final ComposeActivity activity;

    ComposeChoiceClickListener(ComposeActivity composeactivity) {
        activity = composeactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The clicked index is used directly into activity.services, so that list must be in the
        // same order as the dialog's items.
        activity.setTransition((Account)activity.services.get(i));
    }
}
