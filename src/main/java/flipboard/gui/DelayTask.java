package flipboard.gui;

import java.util.TimerTask;

/**
 * Fires when typing has paused long enough to start a search.
 */
final class DelayTask extends TimerTask {
    final SearchController controller;

    DelayTask(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.postEvent(SearchEvent.DELAY_TIMER_FIRED);
    }
}
