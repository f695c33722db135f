package flipboard.util;

/**
 * Receives one object, for example each item or view of a page in turn.
 */
public interface LongClickListener {
	void accept(Object obj);
}
