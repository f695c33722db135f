/*
 * Loads one section's stored stories from the items blob of its SECTIONS row, matched by the
 * user's uid and the section's database id, and sets them on the section. Whatever happens, the
 * section ends up given some item list.
 */
package flipboard.service;

import flipboard.json.JsonReader;
import flipboard.util.Logger2;

import java.util.ArrayList;

final class LoadSectionItemsTask extends DatabaseTable {
    final User user;
    final Section section;
    final long startTime;

    LoadSectionItemsTask(User user, Section section, long j) {
        this.user = user;
        this.section = section;
        this.startTime = j;
    }

    @Override
    public final void save() {
        try {
            rawQuery("SELECT items FROM SECTIONS where uid = ? and id = ?", this.user.uid, String.valueOf(this.section.getDbId()));
            if (this.cursor.moveToFirst()) {
                byte[] blob = getBlob("items");
                if (blob != null) {
                    this.section.setItems(new JsonReader(blob).readStoryList());
                    // The TOC item is rebuilt only when the section has none, so a stored one is
                    // kept.
                    if (this.section.getTocItem() == null) {
                        this.section.refreshTocItem();
                    }
                    Object[] objArr = new Object[]{Integer.valueOf(this.section.getItems().size()), this.section.getRemoteId(), Long.valueOf(System.currentTimeMillis() - this.startTime)};
                }
            }
        } catch (Exception e) {
            // Any failure in the query or the JSON parsing is logged and swallowed, so the
            // fallback below still runs.
            Logger2.mainLogger.error("ignoring error: failed to parse items from section %s: %-E", this.section.getRemoteId(), e);
        }
        // A missing row, a null blob or a failed parse leaves no items set. In each of those cases
        // the section is given an empty list.
        if (this.section.getItems() == null) {
            Object[] objArr3 = new Object[]{this.section.getRemoteId()};
            this.section.setItems(new ArrayList(0));
        }
    }
}
