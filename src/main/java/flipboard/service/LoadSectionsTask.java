/*
 * Reads every section row for the user's uid, builds a Section from each cursor row and adds it to
 * user.sections with the user's section listener attached.
 */
package flipboard.service;

import java.util.List;

final class LoadSectionsTask extends DatabaseTable {
    final List sectionsWithoutAccount;
    final User user;

    LoadSectionsTask(User user, List list) {
        this.user = user;
        this.sectionsWithoutAccount = list;
    }

    @Override
    public final void save() {
        rawQuery("SELECT descriptor,sectionId,title,service,image,tocItem,id,pos,remoteId,private,unreadRemoteId,metaData FROM sections WHERE uid = ?", this.user.uid);
        while (this.cursor.moveToNext()) {
            Section section = new Section(this);
            // Only the first cover-stories row is used, and it becomes coverStorySection while
            // also being added to the list. Later cover-stories rows are skipped completely.
            if (section.getRemoteId().equals("auth/flipboard/coverstories")) {
                if (this.user.coverStorySection != null) {
                    continue;
                }
                this.user.coverStorySection = section;
            } else if (!(!section.isRemote() || !section.isPrivate() || this.user.hasAccount(section.getService()))) {
                this.sectionsWithoutAccount.add(section);
                continue;
            }
            this.user.sections.add(section);
            section.addObserver(this.user.sectionListener);
        }
    }
}
