/*
 * Settings row for the Flipboard account with a subtitle fixed at construction. Tapping it passes
 * "Flipboard", "flipboard" and the stored account to openServiceSettings.
 */
package flipboard.activities;

import flipboard.service.Account;

final class FlipboardLinkItem extends SettingsItem {

    final Account account;
    final SettingsActivity activity;

    FlipboardLinkItem(SettingsActivity activity, String title, String subtitle, Account account) {
        super(activity, title, subtitle);
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void reset() {
        activity.openServiceSettings("Flipboard", "flipboard", account);
    }

}
