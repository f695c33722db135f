/*
 * Writes the user's last state-request time to lastRefresh in seconds using integer division. For
 * example, 5999 ms is stored as 5.
 */
package flipboard.service;

import android.content.ContentValues;

final class SaveLastRefreshTask extends DatabaseTable {
    final User user;

    SaveLastRefreshTask(User user) {
        this.user = user;
    }

    @Override
    public final void save() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("lastRefresh", Long.valueOf(this.user.lastUserStateRequestTime / 1000));
        updateRows(contentValues, "uid = ?", new String[]{this.user.uid});
    }
}
