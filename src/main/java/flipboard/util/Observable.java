package flipboard.util;

public class Observable {
	static final Object[] EMPTY_OBSERVERS = new Object[0];

	/**
	 * Add and remove put a new array in place rather than shifting the old one.
	 */
	protected Object[] observers = EMPTY_OBSERVERS;

	public final boolean hasObservers() {
		return observers.length > 0;
	}

	public final int countObservers() {
		return observers.length;
	}

	/**
	 * Override this in a subclass to have observers receive a different
	 * object from this one.
	 */
	public Object getSource() {
		return this;
	}

	/**
	 * Add an observer to this observable.
	 */
	public final synchronized void addObserver(DrawerEventCallback observer) {
		if (observer == null) {
			throw new NullPointerException("null observer");
		}

		// An observer already present is refused with a warning, so each instance is held at most
		// once.
		for (int i = observers.length; --i >= 0;) {
			if (observers[i] == observer) {
				Logger2.mainLogger.warn("will not add observer: " + observer + " because it's already observing " + this);
				return;
			}
		}

		Object[] newObservers = new Object[observers.length + 1];
		System.arraycopy(observers, 0, newObservers, 0, observers.length);
		observers = newObservers;
		observers[observers.length - 1] = observer;
	}

	/**
	 * Remove an observer from this observable. Removes all references to an
	 * observer in case of multiple registrations.
	 */
	public final synchronized void removeObserver(DrawerEventCallback observer) {
		int removeCount = 0;
		// Walks from the end, so building the shorter array at index i leaves the unvisited lower
		// indexes where they are.
		for (int i = observers.length; --i >= 0;) {
			if (observers[i] == observer) {
				// check special case for removing last element in array
				if (observers.length == 1) {
					observers = EMPTY_OBSERVERS;
				} else {
					Object[] temp = new Object[observers.length - 1];
					System.arraycopy(observers, 0, temp, 0, i);
					if (i + 1 < observers.length) {
						System.arraycopy(observers, i + 1, temp, i, observers.length - (i + 1));
					}
					observers = temp;
				}

				removeCount++;
			}
		}

		// Removing an observer that was never added only logs a warning.
		if (removeCount == 0) {
			// observer was not present
			Logger2.mainLogger.warn("cannot remove observer: " + observer + " is not observing " + this);
		}
	}

	/**
	 * Push a notification with the given arguments to all observers.
	 */
	public final void notifyObservers(Object arg1, Object arg2) {
		// Works on a snapshot, so observers added or removed during notification do not change
		// this pass.
		Object[] observers = this.observers;
		for (int len = observers.length, i = 0; i < len; i++) {
			DrawerEventCallback observer = (DrawerEventCallback) observers[i];
			try {
				// A throwing observer is reported, and the rest are still notified.
				observer.onEvent(getSource(), arg1, arg2);
			} catch (Throwable t) {
				Logger2.mainLogger.reportError(t);
			}
		}
	}
}
