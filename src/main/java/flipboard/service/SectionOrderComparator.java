/*
 * Orders sections by ascending position. For example, positions 3 and 1 give 2, so the second
 * section sorts first.
 */
package flipboard.service;

import java.util.Comparator;

final class SectionOrderComparator implements Comparator {
    final User user;

    SectionOrderComparator(User user) {
        this.user = user;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Section section = (Section) obj;
        return section.getPosition() - ((Section) obj2).getPosition();
    }
}
