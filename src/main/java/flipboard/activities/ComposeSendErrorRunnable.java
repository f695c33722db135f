/*
 * Closes the sending dialog and shows an alert explaining that the send failed. The wording
 * depends on whether the message had a reference URL and on a feature flag.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.analytics.FeatureFlags;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.util.Compression;
import flipboard.util.StringFormat;

final class ComposeSendErrorRunnable implements Runnable {
    final ComposeSendCallback owner;

    ComposeSendErrorRunnable(ComposeSendCallback composesendcallback) {
        owner = composesendcallback;
    }

    @Override
    public final void run() {
        Object obj1;
        // Dismissed first so the progress dialog does not stay on screen behind the alert.
        owner.dialog.dismiss();
        // The kind word is the reference variant when referenceUrl is set; otherwise it is the
        // default kind. It feeds both the title and the flagged message.
        if (owner.activity.referenceUrl != null)
            obj1 = owner.activity.getString(StringIds.compose_kind_reference);
        else
            obj1 = owner.activity.getString(StringIds.compose_kind_default);
        Object obj = null;
        // When the flag is enabled, the message formats the kind into send_failed_message. When it
        // is off, the generic text is shown and the kind appears only in the title.
        if (FeatureFlags.instance.isEnabled())
            obj = StringFormat.format(owner.activity.getString(StringIds.send_failed_message), ((String) (obj1)));
        else
            obj = owner.activity.getString(StringIds.send_failed_generic);
        // The title is send_failed_title with the capitalized kind word. The neutral OK button has
        // a null listener, so tapping it only closes the alert.
        AlertDialog.Builder builder = (new CustomAlertDialogBuilder(owner.activity)).setTitle(StringFormat.format(owner.activity.getString(StringIds.send_failed_title), new Object[] {
            Compression.capitalize(((String) (obj1)))
        })).setMessage(((CharSequence) (obj))).setNeutralButton(StringIds.ok, null);
        owner.activity.showBuilderDialog(builder);
    }
}
