/*
 * Holds a search event and its arguments so that the controller's handleEvent gets them whenever
 * this runnable is executed.
 */
package flipboard.gui;

final class EventRunnable implements Runnable {
    final SearchController controller;
    final SearchEvent event;
    final Object[] args;

    EventRunnable(SearchController controller, SearchEvent event, Object[] args) {
        this.controller = controller;
        this.event = event;
        this.args = args;
    }

    @Override
    public final void run() {
        controller.handleEvent(event, args);
    }
}
