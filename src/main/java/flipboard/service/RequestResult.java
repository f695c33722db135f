package flipboard.service;

/**
 * Outcome of creating an account.
 */
public enum RequestResult {
    SUCCEEDED,
    /**
     * The server refused the request and said why; the message comes along.
     */
    FAILED_WITH_MESSAGE,
    FAILED;
}
