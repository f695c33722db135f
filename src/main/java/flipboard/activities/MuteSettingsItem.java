/*
 * Settings row that shows how many authors the user has muted and opens MuteActivity when tapped.
 * The count is the size of mutedAuthors plus the size of the list stored under the cover stories
 * section identifier, both read from a copy of the user's state.
 */
package flipboard.activities;

import android.content.Intent;

import java.util.List;

import flipboard.app.AnimIds;
import flipboard.app.StringIds;
import flipboard.json.FlipboardUri;
import flipboard.config.BrickBlock;
import flipboard.util.StringFormat;

final class MuteSettingsItem extends SettingsItem {

    final SettingsActivity activity;

    MuteSettingsItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    final String getSubtitle() {
        BrickBlock block = activity.appState.getUser().copyUserState().state;
        int length = 0;
        // Each missing piece counts as zero rather than failing: the data, either collection, or
        // the cover stories entry.
        if (block.data != null) {
            if (block.data.mutedAuthors != null) {
                length = 0 + block.data.mutedAuthors.size();
            }
            if (block.data.mutedAuthorsForSectionIdentifiers != null) {
                // The key is a freshly parsed identifier, so the lookup depends on FlipboardUri
                // equality with the map's keys.
                List coverStories = (List) block.data.mutedAuthorsForSectionIdentifiers.get(FlipboardUri.parse("auth/flipboard/coverstories"));
                if (coverStories != null) {
                    length += coverStories.size();
                }
            }
        }
        // Example: 2 muted authors plus 1 cover stories entry gives 3, formatted through the
        // muted-count string; a total of 0 shows the none string.
        return length > 0 ? StringFormat.format(activity.getResources().getString(StringIds.mutedCountFormat), length) : activity.getResources().getString(StringIds.mutedNone);
    }

    @Override
    public final void reset() {
        activity.startActivity(new Intent(activity, MuteActivity.class));
        activity.overridePendingTransition(AnimIds.slide_in, AnimIds.fade_out);
    }

}
