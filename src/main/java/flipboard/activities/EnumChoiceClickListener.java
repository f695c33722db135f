/*
 * Handles a tap in the single-choice dialog built by EnumSettingClickListener, reading the field,
 * the type and the row's value view from that owner.
 */
package flipboard.activities;

import android.content.DialogInterface;

/**
 * Stores the picked enum value and shows its label in the row.
 */
final class EnumChoiceClickListener implements DialogInterface.OnClickListener {
    final EnumSettingClickListener owner;
    final Object[] values;

    EnumChoiceClickListener(EnumSettingClickListener owner, Object[] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes the same values array that produced the dialog's labels, so tapping item i
        // stores values[i]; the row label is then rebuilt from that value.
        owner.activity.setSettingValue(owner.field, values[which]);
        owner.valueView.setText(owner.activity.getValueLabel(owner.type, values[which]));
        owner.activity.dismissDialogSafely(dialog);
    }
}
