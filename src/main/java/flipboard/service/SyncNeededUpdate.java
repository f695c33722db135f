/*
 * Writes the user's pending-sync time, in seconds, to syncNeeded on the row for uid.
 */
package flipboard.service;

import android.content.ContentValues;

final class SyncNeededUpdate extends DatabaseTable {
    final User manager;

    SyncNeededUpdate(User this$0) {
        this.manager = this$0;
    }

    @Override
    public final void save() {
        ContentValues values = new ContentValues();
        // Milliseconds are truncated to seconds: 1999 becomes 1, and a cleared time of 0 writes 0.
        values.put("syncNeeded", Long.valueOf(this.manager.pendingStateTime / 1000L));
        updateRows(values, "uid = ?", new String[]{this.manager.uid});
    }
}
