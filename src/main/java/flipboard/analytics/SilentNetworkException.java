package flipboard.analytics;

/** A {@link NetworkException} without a message. */
public final class SilentNetworkException extends NetworkException {
    /**
     * The message of this exception is always null.
     */
    protected SilentNetworkException() { super(null); }
}
