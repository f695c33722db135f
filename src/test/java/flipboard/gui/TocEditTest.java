/*
 * Drives the TOC's edit mode with real touch events. A long-press drag moves tiles, a tap on a
 * tile's corner removes it, and back leaves editing. The tests check both the tile order on each
 * page and the user's section ids, including sections that have no tile. Helpers find views by
 * walking the view tree and move the looper clock and wall time forward together, because the tile
 * animations need both to advance.
 */
package flipboard.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import flipboard.activities.AccountJobsTest;
import flipboard.activities.FirstRunActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.HostTestCase;
import flipboard.app.ViewIds;
import flipboard.gui.firstrun.SelectCategoriesGrid;
import flipboard.service.MainApp;
import flipboard.service.Section;

public class TocEditTest extends HostTestCase {
    /** First launch with the preselected category and the named ones picked too. */
    public static TOCActivity launchWith(String... titles) {
        // Same path as the base launch, except that the named categories are picked before Done.
        TOCActivity launcher = open(TOCActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        FirstRunActivity firstRun = follow(launcher, FirstRunActivity.class);
        waitFor("config", () -> MainApp.instance.hasConfig());
        // Clicks the named categories in the first-run grid, next to those already preselected.
        pick(firstRun.getWindow().getDecorView(), Arrays.asList(titles));
        firstRun.doneSelecting(firstRun.getWindow().getDecorView());
        TOCActivity toc = follow(firstRun, TOCActivity.class);
        // Gives the TOC half a second to build its pages before callers inspect them.
        settle(500);
        return toc;
    }

    /**
     * Walks the view tree depth first until it finds the category grid, then clicks each cell
     * whose label text is one of the titles; other views are skipped.
     */
    static void pick(View v, List<String> titles) {
        if (v instanceof SelectCategoriesGrid) {
            ViewGroup grid = (ViewGroup) v;
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView label = grid.getChildAt(i).findViewById(ViewIds.category_name);
                if (titles.contains(label.getText().toString()))
                    grid.getChildAt(i).performClick();
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                pick(((ViewGroup) v).getChildAt(i), titles);
        }
    }

    /**
     * The TocView is taken to be the first child of the activity's content frame.
     */
    static TocView tocView(Activity toc) {
        return (TocView) ((ViewGroup) toc.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * A tile is a child of the page's tile container at the given grid index.
     */
    static TileContainer tile(TocView toc, int page, int index) {
        return (TileContainer) ((TOCPage) toc.pages.get(page)).tilesContainer.getChildAt(index);
    }

    /** The tile titles each page shows, in grid order. */
    static List<String> shown(TocView toc) {
        // Each page's titles are followed by "|", so two pages with an empty second page end in
        // "|", "|".
        List<String> titles = new ArrayList<>();
        for (Object page : toc.pages) {
            ViewGroup grid = ((TOCPage) page).tilesContainer;
            for (int i = 0; i < grid.getChildCount(); i++)
                if (grid.getChildAt(i) instanceof TileContainer)
                    titles.add(((TileContainer) grid.getChildAt(i)).currentPage.titleView.getText().toString());
            titles.add("|");
        }
        return titles;
    }

    /**
     * Section remote ids with the "flipboard/section/" prefix removed; ids without that prefix,
     * such as the cover stories one, are kept whole.
     */
    static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (Section s : MainApp.instance.getUser().sections)
            ids.add(s.getRemoteId().replace("flipboard/section/", ""));
        return ids;
    }

    /**
     * Down time and event time are both "now", and meta state is 0; each event is dispatched
     * through the activity.
     */
    static void touch(Activity a, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
    }

    /** A point in window coordinates inside the view. */
    static int[] spot(View v, int dx, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The offset is added to the view's top-left corner in window coordinates.
        return new int[] {at[0] + dx, at[1] + dy};
    }

    /** Lets the looper's clock and the real one (the tiles' layout animations run by it) advance together. */
    static void pass(long millis) {
        // Steps of 20 ms each, so pass(100) makes five steps of 20 ms on the looper clock and at
        // least 20 ms of real time.
        for (long t = 0; t < millis; t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            settle(20);
        }
    }

    /** Long-press on the tile, drag it over the other tile's cell, and let go (right side: the cover page's buttons cover the left). */
    static void drag(Activity a, View tile, View onto) {
        // Start and end points are 20 px in from each tile's right edge and halfway down.
        int[] from = spot(tile, tile.getWidth() - 20, tile.getHeight() / 2);
        int[] to = spot(onto, onto.getWidth() - 20, onto.getHeight() / 2);
        touch(a, MotionEvent.ACTION_DOWN, from);
        // Moving the looper clock past the long-press timeout turns the held touch into a long
        // press, which starts editing.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        // Five moves along the straight line from start to end; with integer division the fifth
        // lands exactly on the target.
        for (int i = 1; i <= 5; i++) {
            touch(a, MotionEvent.ACTION_MOVE, new int[] {from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5});
            pass(100);
        }
        // Lets the dragged tile settle over the target before the finger lifts.
        pass(400);
        touch(a, MotionEvent.ACTION_UP, to);
        pass(1500);
    }

    /**
     * A quick down and up at one spot, then time for the removal animation.
     */
    static void tap(Activity a, int[] at) {
        touch(a, MotionEvent.ACTION_DOWN, at);
        touch(a, MotionEvent.ACTION_UP, at);
        pass(1500);
    }

    @Test
    public void editTocMovesAndRemovesTiles() {
        TOCActivity toc = launchWith("Technology", "Science");
        TocView view = tocView(toc);
        // Two pages: the first holds the three tiles and the second is empty.
        assertEquals(Arrays.asList("News", "Technology", "Science", "|", "|"), shown(view));

        // Dropping the third tile on the first puts Science at the front and shifts News and
        // Technology right.
        drag(toc, tile(view, 0, 2), tile(view, 0, 0));
        assertTrue(view.isEditing());
        assertEquals(Arrays.asList("Science", "News", "Technology", "|", "|"), shown(view));

        TileContainer news = tile(view, 0, 1);
        assertEquals(View.VISIBLE, news.getRemoveButton().getVisibility());
        // Four pixels into the tile's top-left corner hits its remove button.
        tap(toc, spot(news, 4, 4));
        assertEquals(Arrays.asList("Science", "Technology", "|"), shown(view));
        // Technology and Science now come before Twitter and news is gone; cover stories and
        // Twitter have no tile on the TOC.
        assertEquals(Arrays.asList("auth/flipboard/coverstories", "science", "technology", "twitter"), ids());

        toc.onBackPressed();
        assertFalse(view.isEditing());
        assertEquals(View.INVISIBLE, tile(view, 0, 0).getRemoveButton().getVisibility());
    }

    @Test
    public void serviceTileShowsItsColourAndItsRemovalNamesTheService() throws Exception {
        TOCActivity toc = launchWith();
        // A username with a time-derived suffix below 100000.
        AccountJobsTest.connectTwitter(toc, "tilebird" + System.nanoTime() % 100000);
        waitFor("the twitter tile", () -> shown(tocView(toc)).contains("Twitter"));
        TileContainer twitter = tile(tocView(toc), 0, 1);
        // The tile's background must be the service colour.
        assertEquals(Color.parseColor("#55ACEE"), twitter.currentPage.bgColor);
        // A long click starts editing so that the remove button can be used.
        assertTrue(twitter.performLongClick());
        twitter.getRemoveButton().performClick();
        assertEquals("You removed your Twitter section. Do you also want to log out of it?", String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogMessage)).getText()));
    }

    @Test
    public void tileDragAndRemoveOrder() {
        TOCActivity toc = launchWith("Technology", "Science", "Design");
        TocView view = tocView(toc);
        // Picked sections follow news and the Twitter section; the cover stories section comes
        // first.
        assertEquals(Arrays.asList("auth/flipboard/coverstories", "news", "technology", "twitter", "science", "design"), ids());

        // forward past the hidden section: news drops on science's cell, then back to the first cell
        drag(toc, tile(view, 0, 0), tile(view, 0, 2));
        // News lands after science, past the tileless Twitter section.
        assertEquals(Arrays.asList("auth/flipboard/coverstories", "technology", "twitter", "science", "news", "design"), ids());
        drag(toc, tile(view, 0, 2), tile(view, 0, 0));
        assertEquals(Arrays.asList("auth/flipboard/coverstories", "news", "technology", "twitter", "science", "design"), ids());

        // Kept before removal to check its database row afterwards.
        Section technology = MainApp.instance.getUser().sections.get(2);
        // The tile at index 1 is Technology at this point; the tap removes it.
        tap(toc, spot(tile(view, 0, 1), 4, 4));
        assertEquals(Arrays.asList("auth/flipboard/coverstories", "news", "twitter", "science", "design"), ids());
        assertEquals(Arrays.asList("News", "Science", "Design", "|", "|"), shown(view));

        List<Integer> stored = new ArrayList<>(), expected = new ArrayList<>();
        // The app's user database is read directly, with section ids in stored position order.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(toc.getDatabasePath("users-v6.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT id FROM sections ORDER BY pos", null)) {
            while (rows.moveToNext())
                stored.add(rows.getInt(0));
        }
        for (Section s : MainApp.instance.getUser().sections)
            expected.add(s.getDbId());
        // The stored order must equal the in-memory section order, with the removed section's row
        // gone.
        assertEquals(expected, stored);
        assertFalse(stored.contains(technology.getDbId()));
    }
}
