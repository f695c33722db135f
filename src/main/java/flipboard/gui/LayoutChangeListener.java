package flipboard.gui;

/**
 * Views told by the flipper where their page lies relative to the current one (0 = current,
 * negative = behind), so they can load or release their content.
 */
public interface LayoutChangeListener {
    void onPageRangeChanged(boolean visible, int page);

    /**
     * One line about the view's content, for view dumps.
     */
    String describe();
}
