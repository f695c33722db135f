/*
 * An action that puts the key into the user's state under the given font block. isMatch returns
 * the boolean result of that put unchanged.
 */
package flipboard.service;

import flipboard.config.FontBlock;
import flipboard.json.FlipboardUri;

final class ApplyServiceAction implements Condition {
    final FontBlock font;
    final FlipboardUri key;
    final User user;

    ApplyServiceAction(User user, FontBlock fontBlock, FlipboardUri flipboardUri) {
        this.user = user;
        this.font = fontBlock;
        this.key = flipboardUri;
    }

    @Override
    public final boolean isMatch() {
        return this.user.userState.put(this.font, this.key);
    }
}
