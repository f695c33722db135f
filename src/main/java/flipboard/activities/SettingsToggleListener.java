/*
 * Saves a settings checkbox's checked state to prefs3 under the item's key, with haptic feedback.
 * Nothing is saved while a touch drag is in progress.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

final class SettingsToggleListener implements View.OnClickListener {

    final CheckBox checkBox;
    final SettingsItem item;
    final SettingsListAdapter adapter;

    SettingsToggleListener(SettingsListAdapter listAdapter, SettingsItem settingsItem, CheckBox checkBox2) {
        super();
        this.adapter = listAdapter;
        this.item = settingsItem;
        this.checkBox = checkBox2;
    }


    @Override
    public final void onClick(View view) {
        if (!this.adapter.activity.appState.isTouchDragging()) {
            view.performHapticFeedback(1);
            // The checkbox has already toggled when onClick runs, so isChecked() gives the new
            // value. commit() writes it synchronously.
            this.adapter.activity.prefs3.edit().putBoolean(this.item.prefKey, this.checkBox.isChecked()).commit();
        }
    }

}
