/*
 * A database task that makes sure a userstate row exists for the user. It queries by uid and
 * inserts a row holding only the uid when no row comes back.
 */
package flipboard.service;

import android.content.ContentValues;


final class EnsureUserStateTask extends DatabaseTable {
    final User user;

    EnsureUserStateTask(User user) {
        this.user = user;
    }

    @Override
    public final void save() {
        rawQuery("select uid from userstate where uid = ?", this.user.uid);
        if (!this.cursor.moveToNext()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", this.user.uid);
            insertRow(contentValues);
            Object[] objArr = new Object[]{this.user.uid};
        }
    }
}
