/*
 * Callback that gathers sections into a list. The user's selected section is the exception:
 * instead of being added, it is cleared as the selection.
 */
package flipboard.service;

import flipboard.util.Callback;

import java.util.List;

final class SectionCollector implements Callback {
    final User manager;
    final List sections;

    SectionCollector(User this$0, List l) {
        this.manager = this$0;
        this.sections = l;
    }

    @Override
    public final void accept(Object item) {
        Section s = (Section) item;
        if (s == this.manager.selectedSection) {
            this.manager.setSelectedSection(null);
        } else {
            this.sections.add(s);
        }
    }
}
