/*
 * Stands for the collapsed tail of one result category in the search list. It collects every
 * result that shares one URI. While pending, it takes the place of the items past the first five,
 * and its title gives how many remain; expand swaps it for those items once.
 */
package flipboard.gui;

import flipboard.app.StringIds;
import flipboard.config.Item;
import flipboard.json.FlipboardUri;
import flipboard.util.StringFormat;

import java.util.ArrayList;
import java.util.List;

final class ResultGroup extends Item {
    List items;
    FlipboardUri key;
    boolean pending;
    final SearchController outer;

    ResultGroup(SearchController controller, FlipboardUri fliPuri) {
       items = new ArrayList();
        outer = controller;
        key = fliPuri;
        pending = true;
    }

    @Override
    public final int getType() {
        return 9;
    }

    @Override
    public final String getTitle() {
        // With 8 collected items the title receives 8 - 5 = 3.
        return StringFormat.format(outer.drawer.getContext().getResources().getString(StringIds.moreResults), Integer.valueOf(items.size() - 5));
    }

    // Replaces the group entry with the items beyond the first five.
    public final void expand() {
        // Clearing pending first makes expand run only once, and makes the result handler add
        // later items of this URI straight to the list.
        if (pending) {
            pending = false;
            outer.resultList.removeItem(this);
            for(int i = 5; i < items.size(); i++)
                outer.resultList.addItem((Item)items.get(i));

            outer.resultList.setController(outer);
        }
    }
}
