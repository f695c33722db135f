/*
 * Turns a plain view click into a DialogInterface button click on the dialog the builder holds.
 * Dismissal comes after the listener returns, so the listener still sees the dialog open.
 */
package flipboard.gui;

import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog button: tells the caller's listener which button, then closes the dialog.
 */
final class ButtonClickListener implements View.OnClickListener {
    final CustomAlertDialogBuilder builder;
    final DialogInterface.OnClickListener listener;
    final int which;

    ButtonClickListener(CustomAlertDialogBuilder builder, DialogInterface.OnClickListener listener, int which) {
        this.builder = builder;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public final void onClick(View v) {
        // A null listener is allowed; the tap then only closes the dialog.
        if (listener != null) {
            listener.onClick(builder.dialog, which);
        }
        builder.dialog.dismiss();
    }
}
