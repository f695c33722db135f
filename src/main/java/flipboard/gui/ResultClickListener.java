/*
 * Runs a search for an example URI tapped in the search info panel. The URI's text goes into the
 * search field, and then TEXT_CHANGED and ENTER_PRESSED are handled at once, in that order. With
 * at least two characters, the delay scheduled by TEXT_CHANGED is cancelled and the search starts
 * immediately.
 */
package flipboard.gui;

import android.view.View;

import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;

final class ResultClickListener implements View.OnClickListener {
    final FlipboardUri item;
    final SearchController outer;

    ResultClickListener(SearchController searchController, FlipboardUri fliPuri) {
        outer = searchController;
        item = fliPuri;
    }

    @Override
    public final void onClick(View view) {
        if (!MainApp.instance.isTouchDragging()) {
            outer.searchField.setText(item.toString());
            outer.handleEvent(SearchEvent.TEXT_CHANGED, new Object[0]);
            outer.handleEvent(SearchEvent.ENTER_PRESSED, new Object[0]);
        }
    }
}
