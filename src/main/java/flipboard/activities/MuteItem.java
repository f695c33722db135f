/*
 * One author row in the mute list: the block it stands for, whether its box is checked, and
 * whether the user changed it. Each row starts checked.
 */
package flipboard.activities;

import flipboard.json.FlipboardUri;
import flipboard.config.FontBlock;

final class MuteItem {
    boolean changed;
    final MuteListAdapter adapter;
    boolean checked;
    FontBlock magazine;

    MuteItem(MuteListAdapter adapter, FontBlock block) {
        super();

        this.adapter = adapter;
        this.checked = true;
        this.magazine = block;
    }

    /**
     * Prefers authorDisplayName, then authorName, and returns an empty string when both are null,
     * so sorting never gets a null title.
     */
    final String getTitle() {
        FlipboardUri uri = null;
        if(this.magazine.authorDisplayName != null) {
            uri = this.magazine.authorDisplayName;
        }
        else if(this.magazine.authorName != null) {
            uri = this.magazine.authorName;
        }

        return uri == null ? "" : uri.toString();
    }
}
