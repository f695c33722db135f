/*
 * Renumbers the given sections consecutively. It records every section whose position changed in
 * the changed list, and re-sorts the user's sections only if at least one changed.
 */
package flipboard.service;

import java.util.List;

final class ReorderSectionsAction implements Condition {
    final List sections;
    final List changed;
    final User user;

    ReorderSectionsAction(User user, List list, List list2) {
        this.user = user;
        this.sections = list;
        this.changed = list2;
    }

    @Override
    public final boolean isMatch() {
        // The list must be non-empty. Numbering starts at 0 when the first section is cover
        // stories and at 1 otherwise, keeping 0 for cover stories. For example, [A, B] gets
        // positions 1 and 2.
        int i = ((Section) this.sections.get(0)).isCoverStories() ? 0 : 1;
        for (Section section : (List<Section>) this.sections) {
            if (section.getPosition() != i) {
                section.setPosition(i);
                this.changed.add(section);
            }
            i++;
        }
        // Returns false without sorting when every position already matched.
        if (this.changed.size() <= 0) {
            return false;
        }
        this.user.sortSections();
        return true;
    }
}
