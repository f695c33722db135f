package flipboard.service;

public enum SyncEvent {
    SECTIONS_CHANGED,
    /**
     * Sync has started.
     */
    SYNC_STARTED,
    /**
     * Sync has failed.
     */
    SYNC_FAILED,
    /**
     * Sync has succeeded.
     */
    SYNC_SUCCEEDED,
    /**
     * Posted after an account row is inserted or updated.
     */
    ACCOUNT_ADDED,
    /**
     * An account has been removed.
     */
    ACCOUNT_REMOVED;
}
