package flipboard.util;

/**
 * Maps an element to the string StringFormat.join writes for it.
 */
public interface KeyExtractor {
	String extractKey(Object element);
}
