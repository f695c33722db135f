/*
 * Asks the user to confirm an action on an account row of the content drawer, ignoring taps made
 * while dragging. The dialog title puts the service's title into a shared title string. The item
 * whose id equals one fixed literal gets a fixed message and its own pair of button listeners;
 * every other item gets a message with the service title filled in and a separate pair. Both
 * dialogs are shown through the hosting activity.
 */
package flipboard.gui;

import android.app.AlertDialog;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.config.Post;
import flipboard.service.MainApp;
import flipboard.util.StringFormat;

final class ItemClickListener implements View.OnClickListener {
    final ContentDrawerView drawer;
    final Post item;

    @Override
    public final void onClick(View view) {
        if (!MainApp.instance.isTouchDragging()) {
            String s = MainApp.instance.getServiceInfo(item.id).getTitle();
            // The drawer's context is cast to the activity, so the drawer must be hosted by one;
            // the same activity is handed to every button listener.
            FlipboardActivity flipboardactivity = (FlipboardActivity)drawer.getContext();
            AlertDialog.Builder builder;
            if (item.id.equals("flipboard")) {
                builder = (new CustomAlertDialogBuilder(flipboardactivity)).setTitle(StringFormat.format(flipboardactivity.getString(StringIds.accountDialogTitle), new Object[] {
                    s
                })).setMessage(flipboardactivity.getString(StringIds.flipboardAccountMessage));
                builder.setPositiveButton(StringIds.confirm, new FlipboardPositiveListener(this, flipboardactivity));
                builder.setNegativeButton(StringIds.cancel, new FlipboardNegativeListener(this, flipboardactivity));
                flipboardactivity.showBuilderDialog(builder);
            } else {
                builder = (new CustomAlertDialogBuilder(flipboardactivity)).setTitle(StringFormat.format(flipboardactivity.getString(StringIds.accountDialogTitle), new Object[] {
                    s
                })).setMessage(StringFormat.format(flipboardactivity.getString(StringIds.serviceAccountMessage), new Object[] {
                    s
                }));
                builder.setPositiveButton(StringIds.confirm, new OtherPositiveListener(this, flipboardactivity));
                builder.setNegativeButton(StringIds.cancel, new OtherNegativeListener(this, flipboardactivity));
                flipboardactivity.showBuilderDialog(builder);
            }
        }
    }

    ItemClickListener(ContentDrawerView contentdrawerview, Post post) {
        drawer = contentdrawerview;
        item = post;
    }
}
