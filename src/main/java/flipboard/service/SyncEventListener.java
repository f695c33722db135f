package flipboard.service;

import flipboard.util.KeyExtractorEventCallback;

final class SyncEventListener implements KeyExtractorEventCallback {
    final MainApp owner;

    SyncEventListener(MainApp mainApp) {
        this.owner = mainApp;
    }

    @Override
    public final void onEvent(Object service, Object command, Object data) {
        // Three events are forwarded to the event bus. SECTIONS_CHANGED carries no data, and other
        // events are ignored.
        switch ((SyncEvent) command) {
            case SECTIONS_CHANGED:
                owner.eventBus.post(SyncCommand.SECTIONS_CHANGED, null);
                break;
            case ACCOUNT_ADDED:
                owner.eventBus.post(SyncCommand.ADD_ACCOUNT, data);
                break;
            case ACCOUNT_REMOVED:
                owner.eventBus.post(SyncCommand.REMOVE_ACCOUNT, data);
                break;
            default:
                break;
        }
    }
}
