/*
 * Copies a row checkbox's new state into its MuteItem and marks the item changed, so
 * applySelections sends only the rows the user touched. A box toggled back to its start still
 * counts as changed.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

final class MuteCheckListener implements View.OnClickListener {
    final MuteListAdapter adapter;
    final MuteItem item;
    final CheckBox checkBox;

    MuteCheckListener(MuteListAdapter adapter, MuteItem item, CheckBox checkBox) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        this.item.checked = this.checkBox.isChecked();
        this.item.changed = true;
    }
}
