/*
 * Condition that holds while the user's current state has a section matching the given URI; it is
 * checked again on each isMatch.
 */
package flipboard.service;

import flipboard.json.FlipboardUri;

final class ServiceCondition implements Condition {
    final User manager;
    final FlipboardUri matches;

    ServiceCondition(User this$0, FlipboardUri matches) {
        this.manager = this$0;
        this.matches = matches;
    }

    @Override
    public final boolean isMatch() {
        return this.manager.userState.hasSection(this.matches);
    }
}
