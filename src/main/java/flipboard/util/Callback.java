package flipboard.util;

/**
 * Receives each item of an iteration.
 */
public interface Callback<T> {
	void accept(T item);
}
