package flipboard.util;

/**
 * Observer of an Observable: receives the source and the two notification arguments.
 */
public interface DrawerEventCallback {
	void onEvent(Object source, Object arg1, Object arg2);
}
