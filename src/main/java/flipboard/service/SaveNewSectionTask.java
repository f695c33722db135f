/*
 * Inserts a new section row holding uid, position, the JSON descriptor, the metaData flags and,
 * optionally, the serialized items. The new row id is stored on the section as its database id.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.analytics.UsageEvent;
import flipboard.json.JsonWriter;

import java.io.IOException;

final class SaveNewSectionTask extends DatabaseTable {
    final Section section;
    final boolean saveItems;
    final boolean logUsage;
    final User user;

    SaveNewSectionTask(User user, Section section, boolean z, boolean z2) {
        this.user = user;
        this.section = section;
        this.saveItems = z;
        this.logUsage = z2;
    }

    @Override
    public final void save() {
        // Start time for the duration reported in the "add" usage event.
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", this.user.uid);
        contentValues.put("pos", Integer.valueOf(this.section.getPosition()));
        try {
            contentValues.put("descriptor", JsonWriter.toBytes(this.section.getDocumentData()));
            contentValues.put("metaData", JsonWriter.toBytes(this.section.getFlags()));
        } catch (IOException e) {
            Object[] objArr2 = new Object[]{this.section.getTitle(), e};
            return;
        }
        if (this.saveItems) {
            // The items column is filled only when saveItems is set; otherwise the row has no
            // items.
            contentValues.put("items", User.serializeSectionItems(this.section));
        }
        this.section.setDbId(insertRow(contentValues));
        // Only a non-negative id counts as stored. The usage event is sent only then, and only
        // when logUsage is set.
        if (this.section.getDbId() >= 0) {
            if (this.logUsage) {
                UsageEvent.sendConfigure(null, "add", System.currentTimeMillis() - currentTimeMillis, null, this.section, null);
            }
            Object[] objArr = new Object[]{this.section.getRemoteId(), Integer.valueOf(this.section.getDbId()), this.section.getFlags()};
        }
    }
}
