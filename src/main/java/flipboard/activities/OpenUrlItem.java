/*
 * Settings row built from a post and an account, with a subtitle fixed when the row is made.
 */
package flipboard.activities;

import flipboard.config.Post;
import flipboard.service.Account;

final class OpenUrlItem extends SettingsItem {

    final Post post;
    final Account account;
    final SettingsActivity activity;

    OpenUrlItem(SettingsActivity activity, String title, String subtitle, Post post, Account account) {
        super(activity, title, subtitle);
        this.activity = activity;
        this.post = post;
        this.account = account;
    }

    /**
     * Opens service settings with the post's title and service id.
     */
    @Override
    public final void reset() {
        // The post's title and id are read at tap time, not when the row is built, and the account
        // is passed along as is.
        activity.openServiceSettings(post.getTitle(), post.id.toString(), account);
    }

}
