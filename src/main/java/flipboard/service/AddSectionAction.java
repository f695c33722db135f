/*
 * Inserts a section into the user's section list as a deferred action. isMatch does the insertion
 * and always returns true.
 */
package flipboard.service;

final class AddSectionAction implements Condition {
    final User user;
    final Section section;
    final int position;

    AddSectionAction(User user, Section section, int i) {
        this.user = user;
        this.section = section;
        this.position = i;
    }

    @Override
    public final boolean isMatch() {
        int size;
        // The cover-story section always goes to index 0. A positive position is used as given,
        // and zero or below appends. The chosen index is also stored on the section.
        if (this.section == this.user.coverStorySection) {
            size = 0;
        } else if (this.position > 0) {
            size = this.position;
        } else {
            size = this.user.sections.size();
        }
        this.user.sections.add(size, this.section);
        this.section.setPosition(size);
        return true;
    }
}
