/*
 * Writes the current position of every section in the runnable's list to that section's row,
 * matched by database id, inside the transaction SaveSectionPositionsRunnable opens.
 */
package flipboard.service;

import android.content.ContentValues;


import java.util.List;

final class UpdateSectionPositionsTask extends DatabaseTable {
    final SaveSectionPositionsRunnable runnable;

    UpdateSectionPositionsTask(SaveSectionPositionsRunnable saveSectionPositionsRunnable) {
        this.runnable = saveSectionPositionsRunnable;
    }

    @Override
    public final void save() {
        for (Section section : (List<Section>) this.runnable.sections) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pos", Integer.valueOf(section.getPosition()));
            // A section whose row is not found is skipped, and the loop goes on to the rest.
            if (updateRows(contentValues, "id = ?", new String[]{String.valueOf(section.getDbId())})) {
                Object[] objArr = new Object[]{section.getTitle(), Integer.valueOf(section.getPosition())};
            }
        }
    }
}
