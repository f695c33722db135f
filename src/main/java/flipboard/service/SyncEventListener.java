/*
 * Turns sync events into event-bus notifications: a sections change carries no data, while account
 * additions and removals pass the event data along. Any other event is ignored.
 */
package flipboard.service;

import flipboard.util.DrawerEventCallback;

final class SyncEventListener implements DrawerEventCallback {
    final MainApp owner;

    SyncEventListener(MainApp mainApp) {
        this.owner = mainApp;
    }

    @Override
    public final void onEvent(Object service, Object command, Object data) {
        switch ((SyncEvent) command) {
            case SECTIONS_CHANGED:
                owner.eventBus.notifyObservers(SyncCommand.SECTIONS_CHANGED, null);
                break;
            case ACCOUNT_ADDED:
                owner.eventBus.notifyObservers(SyncCommand.ADD_ACCOUNT, data);
                break;
            case ACCOUNT_REMOVED:
                owner.eventBus.notifyObservers(SyncCommand.REMOVE_ACCOUNT, data);
                break;
            default:
                break;
        }
    }
}
