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
            account.username = getString("service");
            account.userId = getString("serviceId");
            account.profileUrl = getString("name");
            account.displayName = getString("screenName");
            account.sessionKey = getString("email");
            account.email = getString("image");
            account.imageUrl = getString("profile");
            account.metaDataStore.load(getBlob("metaData"));
            account.refresh();
            this.user.accounts.put(account.getKey(), account);
        }
    }
}
