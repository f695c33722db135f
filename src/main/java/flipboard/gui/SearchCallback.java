/*
 * Carries one search's callbacks from the search service back to the controller as posted events.
 * Each event includes this callback, so the controller can drop events from a search that has
 * since been replaced. An error is logged and then reported the same way as a normal finish, which
 * ends the search.
 */
package flipboard.gui;

import flipboard.config.FullItem;
import flipboard.service.SearchListener;

final class SearchCallback implements SearchListener {
    final String query;
    final SearchController outer;

    SearchCallback(SearchController searchController, String query) {
        outer = searchController;
        this.query = query;
    }

    @Override
    public final void onError(Throwable throwable) {
        SearchController.LOG.warn("search error: %s", throwable);
        outer.postEvent(SearchEvent.SEARCH_COMPLETE, new Object[] {
            this
        });
    }

    @Override
    public final void onFinished() {
        Object[] logArgs = new Object[1];
        logArgs[0] = query;
        outer.postEvent(SearchEvent.SEARCH_COMPLETE, new Object[] {
            this
        });
    }

    @Override
    public final void onResult(FullItem fullItem) {
        outer.postEvent(SearchEvent.SEARCH_ONE_RESULT, new Object[] {
            this, fullItem
        });
    }
}
