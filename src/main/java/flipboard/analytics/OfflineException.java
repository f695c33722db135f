package flipboard.analytics;

/** An {@link IOException} that represents an offline condition. */
public final class OfflineException extends NetworkException {
    public OfflineException() { super("network not available"); }
}
