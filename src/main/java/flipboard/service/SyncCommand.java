package flipboard.service;

/**
 * Event codes that MainApp's event bus delivers to its observers.
 */
public enum SyncCommand {
    /**
     * extra data: the user's sections, after they were all replaced.
     */
    RESET_SECTIONS,
    SECTIONS_CHANGED,
    /**
     * extra data: the added Account.
     */
    ADD_ACCOUNT,
    /**
     * extra data: the removed Account.
     */
    REMOVE_ACCOUNT,
    FLIPBOARD_ACCOUNT_UPDATED,
    FLIPBOARD_ACCOUNT_CREATED;
}
