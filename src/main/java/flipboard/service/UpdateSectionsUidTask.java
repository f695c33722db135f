/*
 * Moves every section row in the user's list to a new uid by updating each row by its database id.
 * A failed update is logged and the loop continues.
 */
package flipboard.service;

import android.content.ContentValues;


import java.util.List;

final class UpdateSectionsUidTask extends DatabaseTable {
    final String uid;
    final User user;

    UpdateSectionsUidTask(User user, String str) {
        this.user = user;
        this.uid = str;
    }

    @Override
    public final void save() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", this.uid);
        // Works from the in-memory list, so rows not loaded into user.sections keep their old uid.
        for (Section section : (List<Section>) this.user.sections) {
            if (updateRows(contentValues, "id = ?", new String[]{String.valueOf(section.getDbId())})) {
                Object[] objArr = new Object[]{section.getTitle()};
            } else {
                User.log.error("failed to update section uid: %s", this.uid);
            }
        }
    }
}
