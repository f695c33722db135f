package flipboard.gui;

/**
 * States of SearchController: nothing to search, waiting out the typing delay, request running,
 * results complete.
 */
enum SearchState {
    IDLE,
    DELAYING,
    SEARCHING,
    DONE;
}
