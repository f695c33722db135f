/*
 * Wraps an Edition as one row of the content guide switcher. It copies the edition's selected flag
 * and registers itself as the adapter's selected item when that flag is set.
 */
package flipboard.activities;

import flipboard.config.Edition;

final class LanguageItem {
    final SwitchContentGuideAdapter adapter;
    boolean selected;
    Edition language;

    LanguageItem(SwitchContentGuideAdapter adapter1, Edition edition) {
        super();
        this.adapter = adapter1;
        this.selected = false;
        this.language = edition;
        selected = edition.selected;
        if (this.selected) {
            // If several editions arrive selected, the last one built becomes selectedItem.
            this.adapter.selectedItem = this;
        }
    }

    final String getLabel() {
        String label;
        // A null display name shows as an empty label.
        if (this.language.displayName != null) {
            label = this.language.displayName;
        } else {
            label = "";
        }
        return label;
    }
}
