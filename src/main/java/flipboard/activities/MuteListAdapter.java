/*
 * Builds the mute settings list as a flat sequence of header and item entries and later writes
 * back the user's changes. The constructor adds a section for authors in mutedAuthors and a
 * section for authors muted in the coverstories section. Each section is a header followed by its
 * items sorted by title, and an empty or absent section is left out entirely. getView picks the
 * layout from each entry's type, and only item rows are enabled. applySelections walks the two
 * item lists kept here and posts a mute or unmute for each entry marked changed.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.json.FlipboardUri;
import flipboard.gui.CustomTextView;
import flipboard.gui.DownloadImageView;
import flipboard.config.FontBlock;
import flipboard.config.Post;
import flipboard.util.StringFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MuteListAdapter extends ArrayAdapter<Object> {
    final MuteActivity activity;
    /**
     * Kept apart from the adapter entries so applySelections knows which call each item needs;
     * each stays null when its section was not added.
     */
    List<MuteItem> accountItems;
    List<MuteItem> coverStoryItems;

    MuteListAdapter(MuteActivity activity) {
        super(activity, 0, 0);

        this.activity = activity;
        if (activity.mutedList.data.mutedAuthors.size() > 0) {
            this.add(new MuteHeaderItem(this, activity.getString(StringIds.mutedAccountsHeader)));
            this.accountItems =
                    this.addSortedItems(activity.mutedList.data.mutedAuthors);
        }

        // Looked up by the section URI; a missing key or empty list skips the header as well as
        // the items.
        List sectionItems = (List)activity.mutedList.data.mutedAuthorsForSectionIdentifiers.get(FlipboardUri.from("auth/flipboard/coverstories"));
        if (sectionItems != null && sectionItems.size() > 0) {
            this.add(new MuteHeaderItem(this, StringFormat.format(activity
                    .getString(StringIds.mutedInSectionFormat), activity
                    .getString(StringIds.coverStoriesTitle))));

            this.coverStoryItems = this.addSortedItems(sectionItems);
        }
    }

    /**
     * Sorts first and then appends, so each header stays above its rows and the rows run in
     * case-insensitive title order. Returns the sorted list that was added.
     */
    private List<MuteItem> addSortedItems(List<FontBlock> magazineList) {
        List<MuteItem> muteItems = new ArrayList<>(magazineList.size());

        for (FontBlock magazine : magazineList) {
            muteItems.add(new MuteItem(this, magazine));
        }

        Collections.sort(muteItems, new TitleComparator(this));

        for (MuteItem item : muteItems) {
            this.add(item);
        }

        return muteItems;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so a header view is
        // never rebound as an item row or the other way round.
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
        Object item = this.getItem(position);
        View view;
        if(item instanceof MuteHeaderItem) {
            view = inflater.inflate(LayoutIds.sectionHeader, null);
            ((CustomTextView)view.findViewById(ViewIds.headerText)).setText(((MuteHeaderItem)item).title.toUpperCase());
        }
        else if(item instanceof MuteItem) {
            MuteItem muteItem = (MuteItem) item;

            view = inflater.inflate(LayoutIds.muteRow, null);

            // The service info is found by the item's service name. The icon URL is set only when
            // the row has the icon view and the service has an icon.
            Post serviceInfo = activity.appState.getServiceInfo(muteItem.magazine.serviceName);

            DownloadImageView downloadImageView = (DownloadImageView) view.findViewById(ViewIds.serviceIcon);

            if(downloadImageView != null && serviceInfo.icon != null) {
                downloadImageView.setUrl(serviceInfo.icon.toString());
            }

            ((CustomTextView)view.findViewById(ViewIds.itemTitle)).setText(muteItem.getTitle());

            CheckBox checkbox = (CheckBox) view.findViewById(ViewIds.muteCheckbox);

            checkbox.setChecked(muteItem.checked);
            // A new listener on each bind ties the checkbox to the item currently shown in that
            // row.
            checkbox.setOnClickListener(new MuteCheckListener(this, muteItem, checkbox));
        }
        else {
            view = null;
        }

        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Header rows cannot be selected; only MuteItem entries are enabled.
        return this.getItem(position) instanceof MuteItem;
    }

    // Pushes only the entries the user toggled to the mute store
    final void applySelections() {
        if(this.accountItems != null) {
            for (MuteItem item : this.accountItems) {
                if(item.changed) {
                    // The flag is cleared before posting, so a second call sends nothing for this
                    // item unless it is toggled again.
                    item.changed = false;
                    if(item.checked) {
                        // The account list passes a null section, while the coverstories list
                        // below passes that section's URI.
                        this.activity.muteStore.postMute(item.magazine, null);
                    }
                    else {
                        this.activity.muteStore.postUnmute(item.magazine, null);
                    }
                }
            }
        }

        if(this.coverStoryItems != null) {
            for (MuteItem item : this.coverStoryItems) {
                if(item.changed) {
                    item.changed = false;
                    if(item.checked) {
                        // Uses the same URI the constructor read these items from.
                        this.activity.muteStore.postMute(item.magazine, FlipboardUri.from("auth/flipboard/coverstories"));
                    }
                    else {
                        this.activity.muteStore.postUnmute(item.magazine, FlipboardUri.from("auth/flipboard/coverstories"));
                    }
                }
            }
        }
    }
}
