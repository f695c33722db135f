package flipboard.gui;

/**
 * Events SearchController handles on the main thread.
 */
enum SearchEvent {
    TEXT_CHANGED,
    ENTER_PRESSED,
    DELAY_TIMER_FIRED,
    SEARCH_ONE_RESULT,
    SEARCH_COMPLETE;
}
