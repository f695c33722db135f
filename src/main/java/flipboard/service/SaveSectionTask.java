/*
 * Updates an existing section row, matched by its database id, with the JSON descriptor, the TOC
 * item, the position, the metaData flags and, when saveItems is set, the serialized items. Any
 * serialization IOException is logged and nothing is updated.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonWriter;

import java.io.IOException;

final class SaveSectionTask extends DatabaseTable {
    final boolean saveItems;
    final Section section;
    final long startTime;
    final User user;

    SaveSectionTask(User user, boolean z, Section section, long j) {
        this.user = user;
        this.saveItems = z;
        this.section = section;
        this.startTime = j;
    }

    @Override
    public final void save() {
        byte[] bArr;
        // Items are serialized before the values are built. When saveItems is false the items
        // column is not touched, so stored items stay as they are.
        if (this.saveItems) {
            bArr = User.serializeSectionItems(this.section);
        } else {
            bArr = null;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("descriptor", JsonWriter.toBytes(this.section.getDocumentData()));
            byte[] bArr2 = null;
            if (this.section.getTocItem() != null) {
                // A section without a TOC item stores null in tocItem, clearing any earlier value.
                bArr2 = JsonWriter.toBytes(this.section.getTocItem());
            }
            contentValues.put("tocItem", bArr2);
            if (this.saveItems) {
                contentValues.put("items", bArr);
            }
            contentValues.put("pos", Integer.valueOf(this.section.getPosition()));
            contentValues.put("metaData", JsonWriter.toBytes(this.section.getFlags()));
            // These separate columns are set to null on every update, leaving descriptor and
            // metaData as the stored form of the section's fields.
            contentValues.put("sectionId", (byte[]) null);
            contentValues.put("title", (byte[]) null);
            contentValues.put("service", (byte[]) null);
            contentValues.put("image", (byte[]) null);
            contentValues.put("remoteId", (byte[]) null);
            contentValues.put("unreadRemoteId", (byte[]) null);
            contentValues.put("private", (byte[]) null);
            contentValues.put("unreadRemoteId", (byte[]) null);
            // The row is found by its database id. When no row matches, the update returns false
            // and nothing else happens.
            boolean updateRows = updateRows(contentValues, "id = ?", new String[]{String.valueOf(this.section.getDbId())});
            if (updateRows) {
                Object[] objArr = new Object[]{Boolean.valueOf(this.saveItems), this.section.getTitle(), this.section.getItems() == null ? "no" : Integer.valueOf(this.section.getItems().size()), Long.valueOf(System.currentTimeMillis() - this.startTime)};
            }
        } catch (IOException e) {
            // Reached when the descriptor, TOC item or flags cannot be serialized. The row keeps
            // its old contents.
            User.log.error("couldn't save section: %E", e);
        }
    }
}
