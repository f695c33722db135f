/*
 * Opens the content guide from the TOC's search, starts a search and injects results straight into
 * its listener. It checks how the drawer groups them: categories ordered by weight, and within a
 * category the five highest sort weights shown with a "more" row for the rest. The "more" row
 * expands the rest in place, and results arriving after the search is DONE are ignored.
 */
package flipboard.gui;

import static org.junit.Assert.*;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.HostTestCase;
import flipboard.app.R;
import flipboard.json.JsonReader;
import flipboard.service.SearchListener;

public class GuideSearchRulesTest extends HostTestCase {
    /**
     * Reads every adapter row's title, headers and "more" rows included, by casting the list's
     * adapter to ContentDrawerAdapter.
     */
    static List<String> titles(ContentDrawerView page) {
        ListAdapter adapter = page.getListView().getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            titles.add(((ContentDrawerAdapter) adapter).getItem(i).getTitle());
        return titles;
    }

    /**
     * Builds a profile from raw JSON: the category's lower-cased form goes in as its id and the
     * given form as categoryTitle. The remote id is "s/" plus the title, which is pasted in
     * unescaped and so must not contain quotes.
     */
    static void result(SearchListener search, String category, float weight, int sortWeight, String title) throws Exception {
        search.onResult(new JsonReader("{\"title\":\"" + title + "\",\"remoteid\":\"s/" + title + "\",\"category\":\"" + category.toLowerCase()
                + "\",\"categoryTitle\":\"" + category + "\",\"weight\":" + weight + ",\"sortWeight\":" + sortWeight + "}").readProfile());
    }

    @Test
    public void resultsGroupByCategoryBestFiveFirstAndLateOnesDropped() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        toc.onSearchRequested();
        ContentDrawerActivity drawer = follow(toc, ContentDrawerActivity.class);
        ContentDrawerViewFlipper flipper = (ContentDrawerViewFlipper) drawer.findViewById(R.id.content_drawer_flipper);
        // Waits for the root guide page to show at least four rows before searching.
        waitFor("content guide", () -> ((ContentDrawerView) flipper.getCurrentView()).getAdapter().getCount() >= 4);
        ContentDrawerView root = (ContentDrawerView) flipper.getCurrentView();
        // The search controller is reached as the click listener of the cancel button.
        SearchController controller = (SearchController) Shadows.shadowOf((View) root.findViewById(R.id.searchCancel)).getOnClickListener();
        assertTrue(controller.searchField.performClick());
        controller.searchField.setText("zzzz");
        controller.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchListener search = controller.currentSearch;
        // Six Topics results with weight 1 and sort weights 1 to 6.
        for (int i = 1; i <= 6; i++)
            result(search, "Topics", 1, i, "T" + i);
        result(search, "Culture", 2, 0, "C");
        result(search, "Topics", 1, 10, "T10");
        // Culture (weight 2) comes before Topics (weight 1). Topics shows its five highest sort
        // weights, 10, 6, 5, 4, 3, and T2 and T1 are counted in "2 more results".
        assertEquals(Arrays.asList("Culture", "C", "Topics", "T10", "T6", "T5", "T4", "T3", "2 more results"), titles(root));

        ContentDrawerAdapter results = (ContentDrawerAdapter) root.getListView().getAdapter();
        // Row 8 is the "more" row: two Culture rows plus six Topics rows come before it.
        View more = results.getView(8, null, root.getListView());
        assertTrue(more.findViewById(R.id.open).performClick());
        assertEquals(Arrays.asList("Culture", "C", "Topics", "T10", "T6", "T5", "T4", "T3", "T2", "T1"), titles(root));

        // Once the controller is DONE, a further result for an existing category must not reach
        // the list.
        waitFor("search to end", () -> controller.state == SearchState.DONE);
        result(search, "Culture", 2, 1, "late");
        assertFalse(titles(root).contains("late"));
    }
}
