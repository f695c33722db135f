/*
 * Presents the activity's grouped settings as one flat list. getCount sums the group sizes and
 * getItemAt maps a flat position into its group, and both read activity.sections on every call.
 * getView inflates a header or item layout and binds title, subtitle, checkbox and image. Checkbox
 * rows get a SettingsToggleListener that saves the choice to prefs3.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.CustomTextView;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.ImageScaleMode;
import flipboard.util.AndroidUtil;

import java.util.ArrayList;

/**
 * Provide views to an ListView containing SettingsItem objects.
 */
final class SettingsListAdapter extends BaseAdapter {
    final SettingsActivity activity;

    private SettingsListAdapter(SettingsActivity settingsActivity) {
        super();
        this.activity = settingsActivity;
    }

    /**
     * The byte argument is not read. This constructor only forwards to the private one.
     */
    SettingsListAdapter(SettingsActivity settingsActivity, byte b) {
        this(settingsActivity);
    }

    @Override
    public final Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public final int getCount() {
        // Adds the size of each group. For example, groups of 3, 0 and 2 give 5.
        int sum = 0;
        ArrayList<ItemGroup> arraylist = activity.sections;
        int j = arraylist.size();
        for(int k = 0; k < j; k++) {
            ItemGroup itemgroup = (ItemGroup)arraylist.get(k);
            sum += itemgroup.items.size();
        }

        return sum;
    }

    /**
     * Subtracts each group's size until the remaining index falls inside a group. For example,
     * position 4 over groups of 3, 0 and 2 skips the first (leaving 1), skips the empty one, and
     * returns item 1 of the third. A position past the end returns null.
     */
    public final SettingsItem getItemAt(int i) {
        boolean found = false;
        SettingsItem item = null;
        int currentSection = 0;
        int j = i;
        // The !found test ends the loop right after a match.
        for (currentSection=0; currentSection < activity.sections.size() && !found; currentSection++) {
            ItemGroup group = (ItemGroup) activity.sections.get(currentSection);
            if (group.items.size() > j) {
                item = (SettingsItem) group.items.get(j);
                found = true;
            } else {
                j -= group.items.size();
            }
        }
        return item;
    }

    @Override
    public final int getViewTypeCount() {
        // Headers are type 0 and all other rows are type 1, so ListView recycles the two layouts
        // separately.
        return 2;
    }

    @Override
    public final int getItemViewType(int i) {
        SettingsItem settingsitem = getItemAt(i);
        if (settingsitem.isHeader) {
            return 0;
        }
        return 1;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final View getView(int rowCount, View convertView, ViewGroup parent) {
        View view;
        SettingsItem item = this.getItemAt(rowCount);
        if (item.isHeader) {
            // A non-null convertView is of the same view type as this header row, so it can be
            // reused as is.
            if (convertView == null) {
                convertView = this.activity.getLayoutInflater().inflate(LayoutIds.settingsHeader, null);
            }

            FLLabelTextView labelTextView = (FLLabelTextView) convertView.findViewById(ViewIds.settingsHeaderTitle);
            if (labelTextView != null) {
                labelTextView.setText(item.title.toUpperCase());
            }
            view = convertView;
        } else {
            view = convertView;
            if (convertView == null) {
                view = this.activity.getLayoutInflater().inflate(LayoutIds.settingsItem, null);
            }

            CustomTextView titleView = (CustomTextView) view.findViewById(ViewIds.settingsItemTitle);
            // All item binding below is skipped when the layout lacks the title view.
            if (titleView != null) {
                titleView.setText(item.title);
                CustomTextView subtitleView = (CustomTextView) view.findViewById(ViewIds.settingsItemSubtitle);
                if (subtitleView != null) {
                    String subtitle = item.getSubtitle();
                    // A null subtitle is set GONE, so the row takes no space for it.
                    if (subtitle != null) {
                        subtitleView.setText(subtitle);
                        subtitleView.setVisibility(View.VISIBLE);
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }
                }

                CheckBox checkbox = (CheckBox)view.findViewById(ViewIds.settingsItemCheckbox);
                if (item.hasCheckbox) {
                    checkbox.setVisibility(View.VISIBLE);
                    // Shows the stored preference, falling back to the item's default when nothing
                    // is stored.
                    checkbox.setChecked(this.activity.prefs3.getBoolean(item.prefKey, item.defaultValue));
                    // A new listener is bound on every call, because a recycled view may last have
                    // shown another row's key.
                    checkbox.setOnClickListener(new SettingsToggleListener(this, item, checkbox));
                } else {
                    // Clearing the listener stops a recycled checkbox from writing to an earlier
                    // row's key. INVISIBLE keeps the checkbox's space in the layout.
                    checkbox.setOnClickListener(null);
                    checkbox.setVisibility(View.INVISIBLE);
                }

                DownloadImageView imageView = (DownloadImageView)view.findViewById(ViewIds.settingsItemImage);
                if (item.imageUrl != null) {
                    imageView.setScaleType(ImageScaleMode.FIT);
                    imageView.setUrl(item.imageUrl);
                    AndroidUtil.setVisibility(imageView, View.VISIBLE);
                } else {
                    // Rows without an image URL hide the image and remove it from the layout.
                    AndroidUtil.setVisibility(imageView, View.GONE);
                }
            }
        }

        return view;
    }
}
