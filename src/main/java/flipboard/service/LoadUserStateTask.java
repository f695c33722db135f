/*
 * Restores the user's state from their userstate row: the JSON state blob, the pending-sync time
 * and the last-refresh time. Nothing changes when no row exists.
 */
package flipboard.service;

import flipboard.json.JsonReader;
import flipboard.util.Logger2;

import java.io.IOException;
import java.util.Date;

final class LoadUserStateTask extends DatabaseTable {
    final User user;

    LoadUserStateTask(User user) {
        this.user = user;
    }

    @Override
    public final void save() {
        rawQuery("SELECT * FROM userstate where uid = ?", this.user.uid);
        if (this.cursor.moveToNext()) {
            Logger2 logger = User.log;
            Object[] objArr = new Object[]{Integer.valueOf(this.cursor.getCount())};
            try {
                byte[] blob = getBlob("state");
                // A null blob keeps the userState that is already set.
                if (blob != null) {
                    this.user.userState = new JsonReader(blob).readUserState();
                }
                User user = this.user;
                // Times are stored in seconds and kept in milliseconds. A stored 5 becomes 5000
                // ms, and the long multiplier keeps large values from overflowing.
                user.pendingStateTime = 1000L * getInt("syncNeeded");
                // A positive stored time starts syncUserState with no follow-up action.
                if (this.user.pendingStateTime > 0) {
                    this.user.syncUserState((Condition) null);
                }
                user = this.user;
                user.lastUserStateRequestTime = 1000L * getInt("lastRefresh");
                logger = User.log;
                Object[] objArr2 = new Object[]{new Date(this.user.lastUserStateRequestTime)};
            } catch (IOException e) {
                // If reading the state throws, both time fields keep their earlier values, because
                // they are read after the blob.
                User.log.error("failed to load user state: %E", e);
            }
        }
    }
}
