/*
 * Presents cache settings as a list whose rows 1 to 3 open dialogs for the cache location, the
 * cache size and a save confirmation, using the framework's managed-dialog calls. The
 * "cache_location" and "cache_size" preferences are read once in onCreate into fields. The dialogs
 * use those fields to preselect their choices, and onBackPressed compares them with the stored
 * values to decide whether leaving needs confirmation. The choices and the save action are handled
 * by separate listener classes that are given this activity.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.gui.CustomTextView;

/**
 * Allows user to configure cache settings.
 */
public class CacheConfigActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {

    /**
     * Ids passed to showDialog and switched on in onCreateDialog.
     */
    private static final int DIALOG_LOCATION = 101;
    private static final int DIALOG_SIZE = 102;
    private static final int DIALOG_CACHE_CONFIRM = 103;
    CacheConfigAdapter adapter;
    /**
     * Values loaded in onCreate, defaulting to "external" and "64MB" when the preferences are
     * unset.
     */
    String cacheLocation;
    String cacheSize;

    /**
     * Set when the confirmation row is picked, so that a later back press always shows the save
     * dialog.
     */
    boolean cacheChanged;

    /**
     * Called when activity is created.
     *
     * @param savedInstanceState <code>Bundle</code> containing old state information
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get cache location and size pref
        cacheLocation = prefs.getString("cache_location", "external");
        cacheSize = prefs.getString("cache_size", "64MB");

        setContentView(LayoutIds.cache_config);

        CustomTextView configTitle = (CustomTextView) findViewById(ViewIds.cache_config_title);
        configTitle.setText(getText(StringIds.cache_settings));

        ListView listView = ((ListView) findViewById(ViewIds.cache_config_list));
        adapter = new CacheConfigAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A touch that turned into a drag is not a click.
        if (appState.isTouchDragging())
            return;

        // Positions map directly to dialogs; position 0 and any position above 3 do nothing.
        switch (position) {
            case 1:
                showDialog(DIALOG_LOCATION);
                break;
            case 2:
                showDialog(DIALOG_SIZE);
                break;
            case 3:
                cacheChanged = true;
                showDialog(DIALOG_CACHE_CONFIRM);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // True when both stored preferences still equal the values loaded in onCreate, with the
        // same defaults used on both sides.
        boolean cacheAltered = cacheLocation.equals(prefs.getString("cache_location", "external"))
                && cacheSize.equals(prefs.getString("cache_size", "64MB"));

        // The activity closes directly only if the confirmation row was never used and the stored
        // values still match; otherwise the save dialog appears.
        if (!cacheChanged && cacheAltered) {
            super.onBackPressed();
        } else {
            showDialog(DIALOG_CACHE_CONFIRM);
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // With managed dialogs the framework calls this only the first time each id is shown and
        // reuses that dialog afterwards, so preselections reflect the fields at that first moment.
        Dialog dialog;
        switch (id) {
            case DIALOG_LOCATION:
                AlertDialog.Builder builder = new CustomAlertDialogBuilder(this);
                builder.setTitle(StringIds.cache_location);
                // Index 0 is internal and index 1 external; any stored value other than "internal"
                // checks external.
                builder.setSingleChoiceItems(new String[]{
                        getResources().getString(StringIds.cache_location_internal), getResources().getString(StringIds.cache_location_external)},
                        (cacheLocation.equals("internal")) ? 0 : 1, new CacheLocationListener(this));
                dialog = builder.create();
                break;
            case DIALOG_SIZE:
                builder = new CustomAlertDialogBuilder(this);
                builder.setTitle(StringIds.cache_size);
                String[] items = {"32MB", "64MB", "128MB", "256MB", "512MB"};
                // Stays -1, leaving no option checked, when the stored size is not in the list;
                // e.g. "64MB" gives index 1.
                int selectedItem = -1;
                for (int i = 0; i < items.length; i++) {
                    if (items[i].equals(cacheSize)) {
                        selectedItem = i;
                        break;
                    }
                }
                builder.setSingleChoiceItems(
                        items,
                        selectedItem,
                        new CacheLocationClickListener(this, items));
                dialog = builder.create();
                break;
            case DIALOG_CACHE_CONFIRM:
                dialog = new CustomAlertDialogBuilder(this).setTitle(StringIds.cache_settings).setMessage(StringIds.cache_confirm_message)
                        .setNegativeButton(StringIds.cancel, new CacheConfigDismissListener(this))
                        .setPositiveButton(StringIds.save, new CacheConfigSaveClickListener(this)).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;

    }


}
