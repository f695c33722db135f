package flipboard.util;

/**
 * An observer registered with an Observable; notified through onEvent.
 */
public interface Observer extends DrawerEventCallback {
}
