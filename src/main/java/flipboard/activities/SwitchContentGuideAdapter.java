/*
 * Lists the content guide editions, with a system-language row first and a checkmark on the
 * selected row. A click moves the selection and sets the activity's contentChanged. With
 * featuredSwitcher set, the click shows a loading dialog and posts a GuideLoadRunnable that
 * applies the edition at once. Otherwise saveSelection later copies the choice back to the
 * editions and applies it.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.BaseDialog;
import flipboard.gui.FLTextView;
import flipboard.config.Edition;
import flipboard.service.MainApp;

import java.util.ArrayList;
import java.util.List;

final class SwitchContentGuideAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener {

    final SwitchContentGuideActivity activity;

    /**
     * Currently checked row. LanguageItem's constructor sets it for pre-selected editions, and
     * onItemClick sets it on a click.
     */
    LanguageItem selectedItem;

    /**
     * The same LanguageItem objects given to the ArrayAdapter, in the same order. It stays null
     * when the app has no tabItems.
     */
    List items;

    SwitchContentGuideAdapter(final SwitchContentGuideActivity activity) {
        // The adapter starts empty, and buildItems adds the rows.
        super(activity, 0, 0);
        this.activity = activity;
        // Without tabItems the list shows nothing and items stays null, which saveSelection
        // checks.
        if(activity.appState.tabItems != null) {
            this.items = this.buildItems(activity.appState.tabItems);
        }
    }

    private List buildItems(final List languages) {
        List items = new ArrayList(languages.size());
        // The system row is built with its own language and locale values and takes part in
        // selection like any other edition.
        Edition systemEdition = new Edition();
        systemEdition.displayName = this.activity.getString(StringIds.systemLanguage);
        systemEdition.language = "language_system";
        systemEdition.locale = "locale_system";
        items.add(new LanguageItem(this, systemEdition));

        for(Edition edition : (List<Edition>) languages) {
            items.add(new LanguageItem(this, edition));
        }

        // Each row is added to ArrayAdapter's own storage so that getItem and getCount see it.
        for(Object o : items) {
            this.add(o);
        }

        return items;
    }

    @Override
    public View getView(final int position, final View cachedView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
        View convertView = null;
        Object o = this.getItem(position);
        if(o instanceof LanguageItem) {
            LanguageItem item = (LanguageItem)o;
            // A fresh row is inflated on every call; cachedView is not reused.
            convertView = inflater.inflate(LayoutIds.languageRow, null);
            ((FLTextView)convertView.findViewById(ViewIds.languageLabel)).setText(item.getLabel());
            // An unselected row's checkmark is INVISIBLE, so it still keeps its space.
            convertView.findViewById(ViewIds.languageCheckmark).setVisibility((((LanguageItem)o).selected) ? View.VISIBLE : View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Only LanguageItem objects are ever added, so every row is enabled.
        return this.getItem(position) instanceof LanguageItem;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        if(position < this.getCount()) {
            LanguageItem item = (LanguageItem)this.getItem(position);

            // Clearing the previous flag keeps only one row checked. For example, clicking row 2
            // while row 0 is checked leaves just row 2 checked.
            if(this.selectedItem != null) {
                this.selectedItem.selected = false;
            }

            item.selected = true;
            this.selectedItem = item;
            if(!this.activity.contentChanged) {
                this.activity.contentChanged = true;
            }

            // Redraws the rows so the checkmarks follow the new flags.
            this.notifyDataSetChanged();
            if(this.activity.featuredSwitcher) {
                BaseDialog dialog = new GuideLoadingDialog(this, this.activity, StringIds.loading);
                dialog.show();
                // GuideLoadRunnable registers a listener before applying the edition. Any event
                // that listener gets dismisses this dialog and finishes the activity.
                MainApp.instance.postRunnable(new GuideLoadRunnable(this, dialog, item));
            }
        }
    }

    final void saveSelection() {
        // Writes back only when items exist and contentChanged is set. Each edition's selected
        // flag mirrors its row, and setContentGuide is called for the selected one.
        if(this.items != null && this.activity.contentChanged) {
            // Each edition's selected flag is set to mirror its row, and setContentGuide is called
            // only for rows that are selected.
            for(int i = 0; i < this.items.size(); ++i) {
                LanguageItem item = (LanguageItem)this.items.get(i);
                if(item.selected) {
                    item.language.selected = true;
                    this.activity.appState.setContentGuide(item.language.language, item.language.locale);
                } else {
                    item.language.selected = false;
                }
            }
        }

    }

}
