/*
 * Handles the parsed user-state response for a request made at requestTime. It applies the state
 * when it has TOC sections, and syncs sections when anything applied changed or the last request
 * is old enough.
 */
package flipboard.service;

import flipboard.config.BrickBlock;
import flipboard.config.ColorBlock;
import flipboard.config.ListBlock;
import flipboard.config.SocialBlock;

final class ParsedStateCallback implements ResponseCallback {
    final User user;
    final long requestTime;

    ParsedStateCallback(User user, long j) {
        this.user = user;
        this.requestTime = j;
    }

    @Override
    public final void onSuccess(Object obj) {
        User user = this.user;
        long j = this.requestTime;
        SocialBlock socialBlock = (SocialBlock) obj;
        // Forces a section sync when at least 600000 ms have passed since the last recorded
        // request. For example, 650000 − 40000 = 610000, which forces it.
        boolean z = j - user.lastUserStateRequestTime >= 600000;
        BrickBlock state = socialBlock.getData();
        ColorBlock inner = state.getData();
        // Null or empty TOC sections leave the revision and the state untouched.
        boolean hasEntries = inner.tocSections != null && inner.tocSections.size() != 0;
        if (hasEntries) {
            user.updateRevision(state.revision, state.dateModified);
            // The revision is recorded first. Applying the state then forces a sync when
            // applyUserState returns true.
            if (user.applyUserState(new ListBlock(state))) {
                z = true;
            }
        }
        if (z) {
            user.syncSections(false);
        }
    }

    @Override
    public final void onError(String str) {
        Object[] objArr = new Object[]{str};
    }
}
