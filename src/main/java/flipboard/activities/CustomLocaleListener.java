/*
 * OK handler for the free-text locale dialog that LocaleChoiceListener opens. It strips spaces
 * from the typed value, then saves it as the locale override, or clears the override if nothing is
 * left. It also marks the activity for relaunch.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class CustomLocaleListener implements DialogInterface.OnClickListener {

    final LocaleChoiceListener parent;
    final EditText input;

    CustomLocaleListener(LocaleChoiceListener parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only spaces are removed, not tabs or newlines. Example: " en_ US " becomes "en_US".
        String text = input.getText().toString().replace(" ", "");
        if (text.length() == 0) {
            parent.activity.prefs.edit().remove("locale_override").commit();
        } else {
            parent.activity.prefs.edit().putString("locale_override", text).commit();
        }
        // Writing the cleaned text back keeps the field in step with what was saved.
        input.setText(text);
        parent.activity.dismissDialogSafely(dialog);
        parent.activity.adapter.notifyDataSetChanged();
        parent.activity.relaunchNeeded = true;
    }

}
