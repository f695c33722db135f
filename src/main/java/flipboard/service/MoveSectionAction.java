/*
 * Moves the section at fromIndex to toIndex in the user's list, then passes the whole list to
 * addSections with true. Always returns true.
 */
package flipboard.service;

final class MoveSectionAction implements Condition {
    final int fromIndex;
    final int toIndex;
    final User user;

    MoveSectionAction(User user, int i, int i2) {
        this.user = user;
        this.fromIndex = i;
        this.toIndex = i2;
    }

    @Override
    public final boolean isMatch() {
        Section section = (Section) this.user.sections.remove(this.fromIndex);
        // toIndex counts positions in the list after the removal.
        this.user.sections.add(this.toIndex, section);
        this.user.addSections(this.user.sections, true);
        return true;
    }
}
