/*
 * Builds the settings screen for one connected account: the header comes from intent extras, and
 * each row comes from a settings class that is found by reflection from the account id. onCreate
 * adds one row per public field except STRINGS. A boolean field gets a checkbox, an enum field
 * gets a value label and a click listener, and any other type gets a label only. Labels are looked
 * up in the class's static STRINGS map with keys prefixed by the account id. setSettingValue and
 * setSettingBoolean write the static field and then call Settings.onChange. logout asks for
 * confirmation before anything else happens.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.gui.CustomTextView;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;
import flipboard.settings.Settings;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.lang.reflect.Field;
import java.util.Map;

public class ServiceSettingsActivity extends FlipboardActivity {

    /**
     * Read from the "account_id" extra in onCreate. It names the settings class, prefixes every
     * label key and selects the logout listeners.
     */
    String accountId;
    SharedPreferences prefs2;
    private ViewGroup container;
    /**
     * Stays null if the class lookup fails, in which case getLabel falls back to its placeholder
     * text.
     */
    Class settingsClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFinishing()) {
            return;
        }

        // Expects the four extras that SettingsActivity.openServiceSettings puts on the intent.
        Bundle extras = getIntent().getExtras();

        setContentView(LayoutIds.serviceSettings);

        FLLabelTextView iV = (FLLabelTextView) findViewById(ViewIds.accountName);
        iV.setText(extras.getString("account_name"));
        DownloadImageView iconIV = (DownloadImageView) findViewById(ViewIds.accountImage);
        iconIV.setUrl(extras.getString("account_image"));
        FLLabelTextView usernameTV = (FLLabelTextView) findViewById(ViewIds.accountUsername);
        usernameTV.setText(extras.getString("account_username"));

        accountId = extras.getString("account_id");

        this.container = (ViewGroup) findViewById(ViewIds.settingsContainer);

        // The settings class of a service is looked up by name from its account id
        final String accountClassName = StringFormat.format("flipboard.settings.%s%s", accountId.substring(0, 1).toUpperCase(), accountId.substring(1));
        // The id's first letter is upper-cased to form the class name, so "twitter" resolves to
        // flipboard.settings.Twitter. An empty id throws in substring, above this try, and so is
        // not caught here.
        try {
            Class c = Class.forName(accountClassName);
            this.settingsClass = c;
            this.prefs2 = Settings.getPrefsFor(c);

            // getFields returns public fields, including inherited ones, in no guaranteed order,
            // so the rows appear in whatever order reflection gives.
            Field[] fields = settingsClass.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                Class type = field.getType();

                // STRINGS holds the label map rather than a setting, so it gets no row.
                if (fieldName.equals("STRINGS")) {
                    continue;
                }

                View settingsItemView = getLayoutInflater().inflate(LayoutIds.serviceSettingsItem, null);
                CustomTextView labelTV = (CustomTextView) settingsItemView.findViewById(ViewIds.itemLabel);
                CustomTextView valueTV = (CustomTextView) settingsItemView.findViewById(ViewIds.itemValue);
                CheckBox cb = (CheckBox) settingsItemView.findViewById(ViewIds.itemCheckbox);
                settingsItemView.findViewById(ViewIds.itemDetail).setVisibility(View.GONE);

                labelTV.setText(getLabel(field.getName()));

                if (type == boolean.class) {
                    cb.setVisibility(View.VISIBLE);
                    // getBoolean(null) reads a static field. Any exception jumps to the catch
                    // outside the loop, which stops the rows that come after it, while rows
                    // already added stay.
                    cb.setChecked(field.getBoolean(null));
                    cb.setOnClickListener(new BooleanSettingClickListener(this, fieldName, cb, field));
                } else if (type.isEnum()) {
                    // The label key is built from the enum's simple type name and the value's
                    // string form; see getValueLabel.
                    valueTV.setText(getValueLabel(type, field.get(null)));
                    valueTV.setVisibility(View.VISIBLE);

                    settingsItemView.setOnClickListener(new EnumSettingClickListener(this, field, type, fieldName, valueTV));
                }

                // Fields that are neither boolean nor enum are still added, showing only their
                // label.
                container.addView(settingsItemView);
            }

        } catch (ClassNotFoundException e) {
            Logger2.mainLogger.warnThrowable(e);
        } catch (Exception e) {
            Logger2.mainLogger.warnThrowable(e);
        }
    }

    @SuppressWarnings({"unchecked"})
    private String getLabel(String settingName) {
        try {
            settingName = accountId + "_" + settingName;
            Field key = settingsClass.getDeclaredField("STRINGS");
            Map<String, Integer> ids = (Map<String, Integer>) key.get(null);
            Integer id = ids.get(settingName);
            return getString(id);
        } catch (Exception e) {
            Logger2.mainLogger.warn("Error looking up label for %s", settingName);
        }

        return "label: " + settingName;
    }

    String getValueLabel(Class type, Object value) {
        final String typeName = type.getName();
        // The text after the last '.' or '$' is used, so a nested enum
        // "flipboard.settings.Twitter$Mode" with value FAST gives "Mode_FAST", which getLabel
        // turns into the key "twitter_Mode_FAST".
        final String settingEnumKey = typeName.substring(Math.max(typeName.lastIndexOf('.'), typeName.lastIndexOf('$')) + 1);
        return getLabel(StringFormat.format("%s_%s", settingEnumKey, value));
    }

    /**
     * Reads a static field. On failure it returns "value: " plus the field name instead of
     * throwing.
     */
    static Object getFieldValue(Field field) {
        try {
            return field.get(null);
        } catch (Exception e) {
            Logger2.mainLogger.warn("Failed to get setting value for %s", field);
        }

        return "value: " + field.getName();
    }

    void setSettingValue(Field field, Object value) {
        try {
            // Settings.onChange runs only after the write succeeds. If set throws, no change is
            // announced and only a warning is logged.
            field.set(null, value);
            Settings.onChange(settingsClass, field.getName());
        } catch (Exception e) {
            Logger2.mainLogger.warn("Failed to set setting %s to %s", field, value);
        }
    }

    void setSettingBoolean(Field field, boolean value) {
        try {
            field.setBoolean(null, value);
            Settings.onChange(settingsClass, field.getName());
        } catch (Exception e) {
            Logger2.mainLogger.warn("Failed to set setting %s to %s", field, value);
        }
    }

    /**
     * Both branches build the same title and message from the service's title. Only the listener
     * classes for the confirm and cancel buttons differ, depending on whether the account is
     * "flipboard".
     */
    public void logout(View target) {
        final String serviceName = MainApp.instance.getServiceInfo(FlipboardUri.of(accountId)).getTitle();
        if (accountId.equals("flipboard")) {
            AlertDialog.Builder builder = new CustomAlertDialogBuilder(this)
                    .setTitle(StringFormat.format(getString(StringIds.logoutTitle), serviceName))
                    .setMessage(StringFormat.format(getString(StringIds.logoutMessage), serviceName));

            builder.setPositiveButton(StringIds.logoutButton, new ConfirmFlipboardLogoutListener(this));

            builder.setNegativeButton(StringIds.cancelButton, new CancelFlipboardLogoutListener(this));

            showBuilderDialog(builder);
        } else {
            AlertDialog.Builder builder = new CustomAlertDialogBuilder(this)
                    .setTitle(StringFormat.format(getString(StringIds.logoutTitle), serviceName))
                    .setMessage(StringFormat.format(getString(StringIds.logoutMessage), serviceName));

            builder.setPositiveButton(StringIds.logoutButton, new ConfirmServiceLogoutListener(this));

            builder.setNegativeButton(StringIds.cancelButton, new CancelServiceLogoutListener(this));

            showBuilderDialog(builder);
        }
    }
}
