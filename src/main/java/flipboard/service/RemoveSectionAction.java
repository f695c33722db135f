/*
 * Removes a section matching remoteId from the user's list. It detaches the section listener,
 * stores the removed section in the shared reference and, when logUsage is set, sends a "remove"
 * usage event.
 */
package flipboard.service;

import flipboard.analytics.UsageEvent;

import java.util.concurrent.atomic.AtomicReference;

final class RemoveSectionAction implements Condition {
    final String remoteId;
    final AtomicReference removed;
    final boolean logUsage;
    final User user;

    RemoveSectionAction(User user, String str, AtomicReference atomicReference, boolean z) {
        this.user = user;
        this.remoteId = str;
        this.removed = atomicReference;
        this.logUsage = z;
    }

    @Override
    public final boolean isMatch() {
        boolean z;
        long currentTimeMillis;
        // The scan runs from the last index down. With 3 sections it checks indices 2, 1 and 0,
        // and reaching −1 returns false.
        int size = this.user.sections.size();
        while (true) {
            size--;
            if (size < 0) {
                z = false;
                break;
            }
            Section section = (Section) this.user.sections.get(size);
            // Only the first match from the end is removed, so with duplicate remote ids the
            // earlier copies stay.
            if (section.matchesRemoteId(this.remoteId)) {
                currentTimeMillis = System.currentTimeMillis();
                section.removeObserver(this.user.sectionListener);
                this.user.sections.remove(size);
                Object[] objArr = new Object[]{section};
                // Publishes the removed section for later steps, such as DeleteSectionTask. The
                // reference is left unchanged when nothing matched.
                this.removed.set(section);
                if (this.logUsage) {
                    UsageEvent.sendConfigure(null, "remove", System.currentTimeMillis() - currentTimeMillis, null, section, null);
                }
                z = true;
                break;
            }
        }
        return z;
    }
}
