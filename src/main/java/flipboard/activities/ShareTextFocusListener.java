package flipboard.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import flipboard.app.ViewIds;
import flipboard.gui.CustomTextView;

/**
 * Responds to clicks on the share text box. When it is still empty, shows
 * the post button (and for Twitter the character counter), starts watching
 * the text and, for Twitter, fills in the initial text.
 */
final class ShareTextFocusListener implements View.OnClickListener {

    final EditText editText;
    final SocialCardActivity activity;
    private boolean watcherAdded;

    ShareTextFocusListener(SocialCardActivity socialcardactivity, EditText shareeditText) {
        super();
        activity = socialcardactivity;
        editText = shareeditText;
    }

    @Override
    public final void onClick(View paramView) {
        boolean isTwitter = "twitter".equalsIgnoreCase(activity.author.id.toString());
        // Setup only runs while the box is empty. Once it holds text, later clicks do nothing.
        if ((paramView == editText) && (editText.getText().length() == 0)) {
            // The counter view is looked up for every service, but it is only shown and updated
            // for Twitter.
            CustomTextView postingAsTextView = (CustomTextView)activity.findViewById(ViewIds.shareCharCount);
            if (isTwitter) {
                int i = 0x0 | View.VISIBLE;
                postingAsTextView.setVisibility(i);
            }
            Button postButton = (Button)activity.findViewById(ViewIds.shareButton);
            int j = 0x0 | View.VISIBLE;
            postButton.setVisibility(j);
            // The watcher is added before setText below, so the counter and button already reflect
            // the prefilled text.
            if (!watcherAdded) {
                watcherAdded = true;
                editText.addTextChangedListener(new CharCountWatcher(this, isTwitter, postingAsTextView, postButton));
            }
            if (isTwitter) {
                String str = activity.buildMentions();
                editText.setText(str);
                int k = str.length();
                // Puts the cursor after the prefilled text.
                editText.setSelection(k);
            }
        }
    }
}
