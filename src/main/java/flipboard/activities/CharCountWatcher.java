package flipboard.activities;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import flipboard.app.ColorIds;
import flipboard.gui.CustomTextView;

/**
 * When the share text changes, updates the button state and, for Twitter,
 * the number of characters left and its color.
 */
final class CharCountWatcher implements TextWatcher {

    final ShareTextFocusListener owner;
    final boolean isTwitter;
    final CustomTextView counter;
    final Button button;

    /**
     * @param owner current ShareTextFocusListener object
     * @param isTwitter whether the text is counted against the 140 character limit
     * @param counter - CustomTextView which will be updated with the number of characters left
     * @param button - Button which should be enabled if there is text in the input box (within the limit for Twitter)
     */
    CharCountWatcher(ShareTextFocusListener owner, boolean isTwitter, CustomTextView counter, Button button) {
        super();
        this.owner = owner;
        this.isTwitter = isTwitter;
        this.counter = counter;
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Starts true, so services other than Twitter only need non-empty text.
        boolean empty = true;

        if (isTwitter) {
            // Characters left out of 140. For example, 150 characters give -10, which is shown in
            // the over-limit color.
            int i = 140 - owner.editText.getText().length();
            counter.setText(String.valueOf(i));
            boolean valid = i >= 0;
            Resources resources = owner.activity.getResources();
            if (valid) {
                i = ColorIds.countNormal;
            } else {
                i = ColorIds.countOverLimit;
            }

            counter.setTextColor(resources.getColor(i));
            // For Twitter, 'empty' ends up true only when the text is within the limit.
            empty = valid;
        }

        // The button is enabled for non-empty text. For Twitter the text must also be at most 140
        // characters.
        boolean enabled = (empty) && (owner.editText.getText().length() > 0);
        button.setEnabled(enabled);
    }

    /**
     * Only the final text matters, so the other two callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}

}
