package flipboard.activities;

import flipboard.service.FlipSyncStatus;

final class FlipSyncStatusSwitchMap {
    /**
     * Indexed by FlipSyncStatus ordinal: SYNC_FAILED maps to 1, and every other status stays 0.
     */
    static final int $SwitchMap$flipboard$service$FlipSyncStatus[] = new int[FlipSyncStatus.values().length];

    static  {
        try {
            $SwitchMap$flipboard$service$FlipSyncStatus[FlipSyncStatus.SYNC_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) { }
    }
}
