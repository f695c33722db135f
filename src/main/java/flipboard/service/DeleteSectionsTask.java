/*
 * A database task that deletes one section row per listed section, matching each row by the
 * section's database id. An empty list deletes nothing.
 */
package flipboard.service;

import java.util.List;

final class DeleteSectionsTask extends DatabaseTable {
    final List sections;
    final User user;

    DeleteSectionsTask(User user, List list) {
        this.user = user;
        this.sections = list;
    }

    @Override
    public final void save() {
        for (Section section : (List<Section>) this.sections) {
            deleteRow("id = ?", new String[]{String.valueOf(section.getDbId())});
        }
    }
}
