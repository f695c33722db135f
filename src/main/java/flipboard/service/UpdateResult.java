package flipboard.service;

/**
 * Outcome of updating the account profile.
 */
public enum UpdateResult {
    SUCCEEDED,
    /**
     * The server refused the update and said why; the message comes along.
     */
    FAILED_WITH_MESSAGE,
    FAILED;
}
