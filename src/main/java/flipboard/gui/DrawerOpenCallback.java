package flipboard.gui;

/**
 * Told when the sliding drawer has finished opening.
 */
public interface DrawerOpenCallback {
    void onDrawerOpened();
}
