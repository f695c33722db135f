/*
 * Writes one account to the database table and to the user's account map, then tells observers.
 * save builds the column values and looks the account up by key. It then either skips an unchanged
 * record, updates the existing row, or inserts a new one. Both the update and the insert end with
 * ACCOUNT_ADDED and onAccountChanged.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.util.Compression;

final class AccountSaveOperation extends DatabaseTable {
    final User manager;
    final Account account;

    AccountSaveOperation(User this$0, Account account) {
        this.manager = this$0;
        this.account = account;
    }

    @Override
    public final void save() {
        ContentValues values = new ContentValues();
        values.put("uid", this.manager.uid);
        values.put("service", this.account.service);
        values.put("serviceId", this.account.userId);
        values.put("name", this.account.name);
        values.put("screenName", this.account.screenName);
        values.put("email", this.account.email);
        values.put("image", this.account.image);
        values.put("profile", this.account.profileUrl);
        values.put("metaData", this.account.metaDataStore.toJson());
        // The lookup by getKey picks the path: a hit means this account replaces a cached one.
        Account existing = (Account) this.manager.accounts.get(this.account.getKey());
        if (existing != null) {
            // nothing to write when every stored field is unchanged
            if (Compression.isEqual(existing.service, this.account.service)
                    && Compression.isEqual(existing.userId, this.account.userId)
                    && Compression.isEqual(existing.name, this.account.name)
                    && Compression.isEqual(existing.screenName, this.account.screenName)
                    && Compression.isEqual(existing.email, this.account.email)
                    && Compression.isEqual(existing.image, this.account.image)
                    && Compression.isEqual(existing.profileUrl, this.account.profileUrl)
                    && Compression.isEqual(existing.metaDataStore, this.account.metaDataStore)) {
                return;
            }
            // The existing row is found through the cached copy's accountType, which holds its row
            // id. The new object takes that id, so later updates and removals address the same
            // row.
            updateRows(values, "id = ?", new String[]{String.valueOf(existing.accountType)});
            this.account.accountType = existing.accountType;
            Object[] args = {this.account.service, existing.accountType};
            this.manager.accounts.put(this.account.getKey(), this.account);
        } else {
            // insertRow returns the new row id, or -1 when the insert fails. That value is kept,
            // and the account is still cached and announced.
            this.account.accountType = insertRow(values);
            if (this.account.accountType >= 0) {
                Object[] args = {this.account};
            }
            this.manager.accounts.put(this.account.getKey(), this.account);
        }
        this.manager.notifyObservers(SyncEvent.ACCOUNT_ADDED, this.account);
        this.manager.onAccountChanged(this.account);
    }
}
