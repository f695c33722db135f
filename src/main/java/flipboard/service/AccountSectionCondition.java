/*
 * Condition that holds while the user's current state has a section for the given account and
 * section URI; userState is read again on every isMatch call.
 */
package flipboard.service;

import flipboard.json.FlipboardUri;
import flipboard.config.FontBlock;

final class AccountSectionCondition implements Condition {
    final User manager;
    final FontBlock account;
    final FlipboardUri section;

    AccountSectionCondition(User this$0, FontBlock account, FlipboardUri section) {
        this.manager = this$0;
        this.account = account;
        this.section = section;
    }

    @Override
    public final boolean isMatch() {
        return this.manager.userState.hasAccountSection(this.account, this.section);
    }
}
