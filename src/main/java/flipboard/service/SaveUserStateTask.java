/*
 * Saves the user's state as JSON, with the pending-sync time in seconds, into the userstate row
 * for the user's uid. It updates the row when it exists and inserts one otherwise.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonWriter;
import flipboard.util.Logger2;

import java.io.IOException;

final class SaveUserStateTask extends DatabaseTable {
    final User user;

    SaveUserStateTask(User user) {
        this.user = user;
    }

    @Override
    public final void save() {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("state", JsonWriter.toBytes(this.user.userState));
            // Milliseconds are converted to seconds with integer division, matching the
            // multiplication by 1000 that LoadUserStateTask applies on load.
            contentValues.put("syncNeeded", Long.valueOf(this.user.pendingStateTime / 1000));
            boolean updateRows = updateRows(contentValues, "uid = ?", new String[]{this.user.uid});
            Logger2 logger;
            if (updateRows) {
                logger = User.log;
            } else {
                // No row matched the uid, so the uid is added to the same values and a new row is
                // inserted.
                contentValues.put("uid", this.user.uid);
                insertRow(contentValues);
                logger = User.log;
            }
        } catch (IOException e) {
            User.log.error("failed to save user state: %E", e);
        }
    }
}
