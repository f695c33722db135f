package flipboard.gui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row of a plain item list: tells the caller's listener the row, then closes the dialog.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CustomAlertDialogBuilder builder;
    final DialogInterface.OnClickListener listener;

    ListItemClickListener(CustomAlertDialogBuilder builder, DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            listener.onClick(builder.dialog, position);
        }
        builder.dialog.dismiss();
    }
}
