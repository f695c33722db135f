/*
 * Result callback for the flag request. On error it logs a warning with the flagged story's id,
 * found through the FlagItemListener and FlagConfirmListener chain; the error text is not logged.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;
import flipboard.util.Logger2;

final class FlagItemCallback implements FlapCallback {
    final FlagItemListener parent;

    FlagItemCallback(FlagItemListener flagItemListener) {
        this.parent = flagItemListener;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        Object[] args = {this.parent.parent.item.id};
    }

    @Override
    public final void onError(String str) {
        Logger2.mainLogger.warn("failed to flag %s ", this.parent.parent.item.id);
    }
}
