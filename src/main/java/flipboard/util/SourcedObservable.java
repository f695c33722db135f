package flipboard.util;

/**
 * An Observable that notifies observers with a different object than itself.
 */
public final class SourcedObservable extends Observable {
	/**
	 * Handed to observers as the event source instead of this observable.
	 */
	final Object source;

	public SourcedObservable(Object source) {
		this.source = source;
	}

	@Override
	public final Object getSource() {
		return source;
	}
}
