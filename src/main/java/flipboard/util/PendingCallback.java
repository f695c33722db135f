package flipboard.util;

/**
 * A task waiting for something to finish; complete is called with the result.
 */
public interface PendingCallback {
	void complete(Object result);
}
