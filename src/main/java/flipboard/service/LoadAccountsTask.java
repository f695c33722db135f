/*
 * Reads every ACCOUNTS row for the user's uid and builds an Account from its columns and metaData
 * blob. It calls refresh on the account and stores it in the user's account map.
 */
package flipboard.service;

final class LoadAccountsTask extends DatabaseTable {
    final User user;

    LoadAccountsTask(User user) {
        this.user = user;
    }

    @Override
    public final void save() {
        rawQuery("SELECT * FROM ACCOUNTS where uid = ?", this.user.uid);
        while (this.cursor.moveToNext()) {
            Account account = new Account(getInt("id"));
            account.service = getString("service");
            account.userId = getString("serviceId");
            account.name = getString("name");
            account.screenName = getString("screenName");
            account.email = getString("email");
            account.image = getString("image");
            account.profileUrl = getString("profile");
            account.metaDataStore.load(getBlob("metaData"));
            account.refresh();
            // The map is keyed by getKey(), so a later row with the same key replaces the earlier
            // account.
            this.user.accounts.put(account.getKey(), account);
        }
    }
}
