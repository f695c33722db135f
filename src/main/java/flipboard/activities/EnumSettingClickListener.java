/*
 * Handles a tap on an enum setting row. It builds one label per enum constant and opens them in a
 * single-choice dialog. The tapped index then goes to an EnumChoiceClickListener, which writes the
 * field and updates valueView.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.gui.CustomTextView;

import java.lang.reflect.Field;

/**
 * Offers the values of an enum setting as a single-choice list, with the current one checked.
 */
final class EnumSettingClickListener implements View.OnClickListener {
    final ServiceSettingsActivity activity;
    final Field field;
    final Class type;
    final CustomTextView valueView;

    EnumSettingClickListener(ServiceSettingsActivity activity, Field field, Class type, String fieldName, CustomTextView valueView) {
        this.activity = activity;
        this.field = field;
        this.type = type;
        this.valueView = valueView;
    }

    @Override
    public final void onClick(View v) {
        Object[] values = type.getEnumConstants();
        Object current = ServiceSettingsActivity.getFieldValue(field);
        CharSequence[] labels = new CharSequence[values.length];
        // -1 leaves no item checked when the stored value matches no constant, for example when
        // the field holds null.
        int checked = -1;
        for (int i = 0; i < values.length; i++) {
            labels[i] = activity.getValueLabel(type, values[i]);
            // Each enum constant is a single instance, so == is enough to find the current one.
            if (values[i] == current) {
                checked = i;
            }
        }
        activity.showBuilderDialog(new CustomAlertDialogBuilder(activity).setSingleChoiceItems(labels, checked, new EnumChoiceClickListener(this, values)));
    }
}
