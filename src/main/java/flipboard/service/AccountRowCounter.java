/*
 * Counts the database rows whose uid matches the session user's uid each time save is called.
 */
package flipboard.service;

final class AccountRowCounter extends DatabaseTable {
    final MainApp owner;
    final User session;

    AccountRowCounter(MainApp mainApp, User session) {
        super();
        owner = mainApp;
        this.session = session;
    }

    @Override
    public final void save() {
        int rows = count("uid = ?", new String[]{session.uid});
    }
}
