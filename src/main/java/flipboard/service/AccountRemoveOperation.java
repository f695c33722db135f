/*
 * Removes each listed account from the table, from the user's account map and from observers'
 * view, all within save.
 */
package flipboard.service;


import java.util.Iterator;
import java.util.List;

final class AccountRemoveOperation extends DatabaseTable {
    final User manager;
    final List accounts;

    AccountRemoveOperation(User this$0, List accounts) {
        this.manager = this$0;
        this.accounts = accounts;
    }

    @Override
    public final void save() {
        Iterator it = this.accounts.iterator();
        while (it.hasNext()) {
            Account account = (Account) it.next();
            Object[] args = {account};
            // accountType is matched against the id column; if no single row is deleted, deleteRow
            // only logs, and the map removal and notification below still run.
            deleteRow("id = ?", new String[]{String.valueOf(account.accountType)});
            this.manager.accounts.remove(account.getKey());
            this.manager.notifyObservers(SyncEvent.ACCOUNT_REMOVED, account);
        }
    }
}
