/*
 * Applies the server's reply to a posted user state. On success it adopts the state that was sent,
 * takes the server's revision, refreshes, reports success and renumbers sections. A failed reply
 * that carries a state applies that state instead; one without a state reports failure.
 */
package flipboard.service;

import flipboard.config.ListBlock;

final class SyncResultHandler implements ResponseCallback {
    final User manager;
    final ListBlock result;
    final long time;
    final boolean forceRefresh;

    SyncResultHandler(User this$0, ListBlock result, long time, boolean z) {
        this.manager = this$0;
        this.result = result;
        this.time = time;
        this.forceRefresh = z;
    }

    @Override
    public final void onSuccess(Object gresponse) {
        // The local result is the server reply; the field result is the state that was posted.
        ListBlock result = (ListBlock) gresponse;
        if (result.success) {
            this.manager.userState = this.result;
            Object[] objArr = new Object[]{this.manager.userState.state.revision, result.revision};
            this.manager.userState.state.revision = result.revision;
            this.manager.refreshUserState();
            this.manager.setSyncStatus(SyncEvent.SYNC_SUCCEEDED);
            int index = this.manager.sections.size() - 1;
            // Walks the sections so that each position equals its list index, setting only those
            // that differ.
            while (index >= 0) {
                Section nextShadowSection = (Section) this.manager.sections.get(index);
                if (nextShadowSection.getPosition() != index) {
                    nextShadowSection.setPosition(index);
                }
                index--;
            }
            return;
        }
        Object[] args = {result};
        if (result.state == null) {
            onError(String.valueOf(result.errorCode));
        } else {
            this.manager.applyUserState(result);
            this.manager.setSyncStatus(SyncEvent.SYNC_SUCCEEDED);
        }
    }

    @Override
    public final void onError(String message) {
        // The message is not used; any error reports SYNC_FAILED.
        String str = message;
        this.manager.setSyncStatus(SyncEvent.SYNC_FAILED);
    }
}
