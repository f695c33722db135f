package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

import java.lang.reflect.Field;

/**
 * Stores a boolean setting as its check box is toggled.
 */
final class BooleanSettingClickListener implements View.OnClickListener {
    final ServiceSettingsActivity activity;
    final CheckBox checkBox;
    final Field field;

    BooleanSettingClickListener(ServiceSettingsActivity activity, String fieldName, CheckBox checkBox, Field field) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.field = field;
    }

    @Override
    public final void onClick(View v) {
        // The box has already toggled itself, so its state is the new value.
        activity.setSettingBoolean(field, checkBox.isChecked());
    }
}
