package flipboard.gui;

/**
 * Told when the sliding drawer has finished closing.
 */
public interface DrawerCloseCallback {
    void onDrawerClosed();
}
