package flipboard.service;

/**
 * Outcome of a sign-in with user name and password.
 */
public enum LoginResult {
    SUCCEEDED,
    FAILED,
    /**
     * The account is not the one this device is signed in to; signing in again with
     * forgetCurrentAccount switches over.
     */
    SWITCHAROO;
}
