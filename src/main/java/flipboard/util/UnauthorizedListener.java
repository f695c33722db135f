package flipboard.util;

/**
 * Told when the server rejects the session as unauthorized.
 */
public interface UnauthorizedListener {
	void onUnauthorized(Object detail);
}
