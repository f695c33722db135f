/*
 * Marks the compose text as edited and refreshes the character count after every change to the
 * watched editor.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class ComposeTextWatcher implements TextWatcher {
    final ComposeActivity activity;

    ComposeTextWatcher(ComposeActivity composeactivity) {
        activity = composeactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The count is updated before the flag is set. Any edit sets textModified, and nothing
        // here sets it back to false.
        activity.updateCharCount();
        activity.textModified = true;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
