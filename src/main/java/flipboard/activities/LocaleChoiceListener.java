/*
 * Handles a pick from the locale list. "Custom..." opens a second dialog with a text field filled
 * with the current locale, and its OK button goes to CustomLocaleListener. "System Provided"
 * clears the stored override, and any other entry is saved as the override. Picks other than
 * "Custom..." refresh the list and mark the activity for relaunch.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import flipboard.gui.CustomAlertDialogBuilder;

final class LocaleChoiceListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    final String currentLocale;
    final String[] locales;

    LocaleChoiceListener(SettingsActivity activity, String[] ss, String currentLocale) {
        this.activity = activity;
        this.locales = ss;
        this.currentLocale = currentLocale;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String locale = locales[which];
        // The list dialog is closed first on every path, so the custom dialog shows on its own.
        activity.dismissDialogSafely(dialog);
        if ("Custom...".equals(locale)) {
            AlertDialog.Builder builder = new CustomAlertDialogBuilder(activity);
            builder.setTitle("Enter a locale:");
            EditText input = new EditText(activity);
            input.setHint("en_US");
            input.setText(currentLocale);
            builder.setView(input);
            builder.setPositiveButton("OK", new CustomLocaleListener(this, input));
            // Cancel has no listener, so the dialog just closes and the stored override stays as
            // it was.
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        } else {
            if ("System Provided".equals(locale)) {
                activity.prefs.edit().remove("locale_override").commit();
            } else {
                activity.prefs.edit().putString("locale_override", locale).commit();
            }
            activity.adapter.notifyDataSetChanged();
            activity.relaunchNeeded = true;
        }
    }
}
