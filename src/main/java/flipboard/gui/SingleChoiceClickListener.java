package flipboard.gui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row of a single-choice list: moves the check to it and tells the caller's listener; the
 * dialog stays open, as with the platform's single-choice lists.
 */
final class SingleChoiceClickListener implements AdapterView.OnItemClickListener {
    final CustomAlertDialogBuilder builder;
    final ChoiceListAdapter adapter;
    final DialogInterface.OnClickListener listener;

    SingleChoiceClickListener(CustomAlertDialogBuilder builder, ChoiceListAdapter adapter, DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onClick(builder.dialog, position);
        }
    }
}
