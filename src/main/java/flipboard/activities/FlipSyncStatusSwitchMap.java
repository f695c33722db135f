package flipboard.activities;

import flipboard.service.SyncEvent;

final class FlipSyncStatusSwitchMap {
    /**
     * Indexed by SyncEvent ordinal: SYNC_FAILED maps to 1, and every other status stays 0.
     */
    static final int $SwitchMap$flipboard$service$FlipSyncStatus[] = new int[SyncEvent.values().length];

    static  {
        try {
            $SwitchMap$flipboard$service$FlipSyncStatus[SyncEvent.SYNC_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) { }
    }
}
