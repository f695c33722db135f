/*
 * Named group of settings rows. Its list starts with one SettingsItem built from the group name
 * through the constructor that takes a byte, here 0.
 */
package flipboard.activities;

import java.util.ArrayList;

final class ItemGroup {

    final SettingsActivity activity;
    String name;
    ArrayList<SettingsItem> items;

    public ItemGroup(SettingsActivity activity, String name2) {
        this.activity = activity;
        name = name2;
        items = new ArrayList<SettingsItem>();
        items.add(new SettingsItem(activity, name, (byte) 0));
    }
}
