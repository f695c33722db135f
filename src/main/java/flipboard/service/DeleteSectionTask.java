/*
 * A database task that deletes the section row whose id is the database id of the section held in
 * the shared reference. The reference must be set before save runs, for example by
 * RemoveSectionAction.
 */
package flipboard.service;

import java.util.concurrent.atomic.AtomicReference;

final class DeleteSectionTask extends DatabaseTable {
    final AtomicReference removed;
    final User user;

    DeleteSectionTask(User user, AtomicReference atomicReference) {
        this.user = user;
        this.removed = atomicReference;
    }

    @Override
    public final void save() {
        deleteRow("id = ?", new String[]{String.valueOf(((Section) this.removed.get()).getDbId())});
    }
}
