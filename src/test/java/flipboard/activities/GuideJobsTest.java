/*
 * Tests the content drawer: browsing guide pages, opening sections and service logins from it,
 * searching, reordering and removing favorites, and switching the content guide edition from
 * settings or from the featured switcher. Static helpers open the drawer from the TOC, read the
 * page its view flipper currently shows, list that page's row titles and click a row's open
 * control; FixupJobsTest reuses them. Taps push or pop flipper pages, so each one changes what
 * later page, titles and row calls see. Guide loads, search results and edition switches are
 * awaited with waitFor before asserting.
 */
package flipboard.activities;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import flipboard.app.HostTestCase;
import flipboard.app.R;
import flipboard.config.Category;
import flipboard.config.FeaturedItem;
import flipboard.config.GuideSectionItem;
import flipboard.config.Story;
import flipboard.gui.ContentDrawerAdapter;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.FLLabelTextView;
import flipboard.service.MainApp;
import flipboard.service.Section;

public class GuideJobsTest extends HostTestCase {
    /**
     * Opens the drawer through the TOC's search request. It waits until the first page lists at
     * least four rows, the number of top-level entries drawerOpensGuideSectionAndService expects.
     */
    static ContentDrawerActivity openDrawer(TOCActivity toc) {
        toc.onSearchRequested();
        ContentDrawerActivity drawer = follow(toc, ContentDrawerActivity.class);
        waitFor("content guide", () -> page(drawer).getAdapter().getCount() >= 4);
        return drawer;
    }

    static ContentDrawerView page(ContentDrawerActivity drawer) {
        // The flipper's current child is the page on top, so pushing or popping pages changes
        // which view this returns.
        return (ContentDrawerView) drawer.viewFlipper.getCurrentView();
    }

    static List<String> titles(ContentDrawerView page) {
        // Titles come from the adapter's items rather than from rendered rows, so rows that are
        // not laid out count too.
        ContentDrawerAdapter adapter = (ContentDrawerAdapter) page.getListView().getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            titles.add(adapter.getItem(i).getTitle());
        return titles;
    }

    /** The row of the item with the given title on the drawer's current page. */
    static View row(ContentDrawerActivity drawer, String title) {
        ContentDrawerView page = page(drawer);
        // indexOf takes the first row with that title. When the title is absent, the assertion
        // message lists the page's titles.
        int i = titles(page).indexOf(title);
        assertTrue("no row " + title + " in " + titles(page), i >= 0);
        // Builds a new row view from the adapter at that position, with no recycled view, so its
        // click handlers are the ones the adapter sets.
        return page.getListView().getAdapter().getView(i, null, page.getListView());
    }

    static void tap(ContentDrawerActivity drawer, String title) {
        // performClick returns true only when the open view has a click listener, so tapping a row
        // that cannot be opened fails the test.
        assertTrue(row(drawer, title).findViewById(R.id.open).performClick());
    }

    @Test
    public void drawerOpensGuideSectionAndService() throws Exception {
        ContentDrawerActivity drawer = openDrawer(launchThroughFirstRun());
        assertEquals(Arrays.asList("Favorites", "Services", "Featured", "Topics"), titles(page(drawer)));
        // Tapping a folder row pushes its page, and the page title becomes the folder name.
        tap(drawer, "Topics");
        assertEquals("Topics", page(drawer).getTitle());
        tap(drawer, "Technology");
        // Section rows start SectionActivity. The test decodes the intent into a Section to check
        // its remote id and title, then opens it to see items load.
        Intent next = Shadows.shadowOf(drawer).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), next.getComponent().getClassName());
        Section section = new Section(next);
        assertEquals("flipboard/section/technology", section.getRemoteId());
        assertEquals("Technology", section.getTitle());
        SectionActivity opened = open(SectionActivity.class, next);
        // Items can be null before the first load, hence the null check before size.
        waitFor("items", () -> opened.section.getItems() != null && opened.section.getItems().size() > 0);
        assertEquals("Chip makers agree on one charger plug", ((Story) opened.section.getItems().get(0)).title.toString());

        // Back pops the Topics page and returns to the top page, where Services is a row.
        drawer.onBackPressed();
        tap(drawer, "Services");
        // Service rows start the service login screen, with the service name passed in the service
        // extra.
        tap(drawer, "Twitter");
        next = Shadows.shadowOf(drawer).getNextStartedActivity();
        assertEquals(ServiceLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("twitter", next.getStringExtra("service"));
        tap(drawer, "My News");
        // On the My News page, the login button starts LoginActivity.
        assertTrue(loginButton(drawer).performClick());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        // compose is called with a null view and still starts ComposeActivity.
        drawer.compose(null);
        assertEquals(ComposeActivity.class.getName(), Shadows.shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    static Button loginButton(ContentDrawerActivity drawer) {
        // Reaches the button by position: the first child of the first child of the current page.
        // A change to that page's layout breaks these casts.
        return (Button) ((ViewGroup) ((ViewGroup) drawer.viewFlipper.getCurrentView()).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void drawerAccountEntries() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        ContentDrawerActivity drawer = openDrawer(toc);
        // Asking the TOC to open the drawer on the account starts a second drawer. That drawer
        // shows flipper child 1, whose login button carries the drawer_login text.
        toc.openContentDrawerOnAccount(null);
        ContentDrawerActivity account = follow(toc, ContentDrawerActivity.class);
        assertEquals(1, account.viewFlipper.getDisplayedChild());
        assertEquals(account.getString(R.string.drawer_login), loginButton(account).getText().toString());

        // Clicking the header loads folders into a second page. The wait checks both that the page
        // was pushed and that its adapter has rows.
        assertTrue(page(drawer).findViewById(R.id.header).performClick());
        waitFor("folders", () -> drawer.viewFlipper.getChildCount() == 2 && page(drawer).getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Culture", "Topics"), titles(page(drawer)));
        tap(drawer, "Topics");
        // Each folder level adds one flipper child, so a feed list is the third.
        waitFor("feeds", () -> drawer.viewFlipper.getChildCount() == 3 && page(drawer).getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("News", "Science", "Technology"), titles(page(drawer)));
        tap(drawer, "Science");
        // Tapping a feed row starts a section whose intent carries the feed's remote id.
        assertEquals("flipboard/section/science", new Section(Shadows.shadowOf(drawer).getNextStartedActivity()).getRemoteId());
    }

    static void waitForSearch(ContentDrawerActivity drawer) {
        // Search counts as done when the info text equals the searchComplete string. The TextView
        // is looked up once, on the page that is current when this is called.
        TextView status = (TextView) page(drawer).findViewById(R.id.info);
        waitFor("search", () -> drawer.getString(R.string.searchComplete).equals(status.getText().toString()));
    }

    @Test
    public void searchShowsGroupedResultsAndOpensOne() throws Exception {
        ContentDrawerActivity drawer = openDrawer(launchThroughFirstRun());
        // A search request while the drawer is already open focuses the search field and shows the
        // search info with popular terms.
        drawer.onSearchRequested();
        ContentDrawerView root = page(drawer);
        EditText field = (EditText) root.findViewById(R.id.search_field);
        assertTrue(field.hasFocus());
        assertEquals(View.VISIBLE, root.findViewById(R.id.searchInfo).getVisibility());
        // The first row of searchInfoItems holds a popular term at child 1, here science. Clicking
        // it runs a search for that term.
        LinearLayout popular = (LinearLayout) ((LinearLayout) root.findViewById(R.id.searchInfoItems)).getChildAt(0);
        assertEquals("science", ((FLLabelTextView) popular.getChildAt(1)).getText().toString());
        assertTrue(popular.getChildAt(1).performClick());
        waitForSearch(drawer);
        // Results arrive as a group heading followed by its matches, for example Topics then
        // Science.
        assertEquals(Arrays.asList("Topics", "Science"), titles(root));

        field.setText("design");
        // The IME search action runs a typed query the same way.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForSearch(drawer);
        assertEquals(Arrays.asList("Culture", "Design"), titles(root));
        tap(drawer, "Design");
        Intent next = Shadows.shadowOf(drawer).getNextStartedActivity();
        assertEquals("flipboard/section/design", new Section(next).getRemoteId());
    }

    /**
     * Lists the titles of the user's visible sections, in their stored order, so they can be
     * compared with the favorites page.
     */
    static List<String> visibleSections() {
        List<String> titles = new ArrayList<String>();
        for (Section s : MainApp.instance.getUser().getVisibleSections())
            titles.add(s.getTitle());
        return titles;
    }

    /**
     * Simulates a drag from the middle of row from to the middle of row to, at the list's
     * horizontal centre: down, then a move 100 ms later, then up at 150 ms. Both indexes are child
     * positions among laid-out rows. With rows spanning 0–99 and 100–199, dragging 0 to 1 goes
     * from y 50 to y 150.
     */
    static void drag(ListView list, int from, int to) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y0 = (list.getChildAt(from).getTop() + list.getChildAt(from).getBottom()) / 2;
        int y1 = (list.getChildAt(to).getTop() + list.getChildAt(to).getBottom()) / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y1, 0));
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void editFavorites() throws Exception {
        // Goes through first run by hand so the test controls which sections are chosen.
        TOCActivity launcher = open(TOCActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        FirstRunActivity firstRun = follow(launcher, FirstRunActivity.class);
        waitFor("config", () -> MainApp.instance.hasConfig());
        // Selects every section that is not preselected except Design; toggleSelection must return
        // true for each.
        for (Category c : (List<Category>) firstRun.firstRunConfig.sectionsToChooseFrom)
            if (!c.preselected && !"Design".equals(c.title))
                assertTrue(firstRun.toggleSelection(c));
        firstRun.doneSelecting(firstRun.getWindow().getDecorView());
        ContentDrawerActivity drawer = openDrawer(follow(firstRun, TOCActivity.class));
        tap(drawer, "Favorites");
        ContentDrawerView favorites = page(drawer);
        // Favorites lists Cover Stories first, then the chosen sections. Outside edit mode, a
        // row's remove control is hidden.
        assertEquals(Arrays.asList("Cover Stories", "News", "Technology", "Science"), titles(favorites));
        assertEquals(View.GONE, row(drawer, "News").findViewById(R.id.remove).getVisibility());
        // Edit mode shows the remove controls. Idling the main looper for 100 ms runs the work it
        // queued before dragging starts.
        assertTrue(favorites.findViewById(R.id.edit_button).performClick());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Dragging Cover Stories down and then pressing its remove control leaves the list as it
        // was, so that entry stays first and cannot be removed.
        drag(favorites.getListView(), 0, 1);
        assertTrue(row(drawer, "Cover Stories").findViewById(R.id.remove).performClick());
        assertEquals(Arrays.asList("Cover Stories", "News", "Technology", "Science"), titles(favorites));
        // Dragging Science from row 3 to row 1 puts it ahead of News and Technology, and the
        // user's visible sections take the same order.
        drag(favorites.getListView(), 3, 1);
        assertEquals(Arrays.asList("Cover Stories", "Science", "News", "Technology"), titles(favorites));
        assertEquals(titles(favorites), visibleSections());

        // Removing News drops it from both the page and the user's visible sections.
        assertTrue(row(drawer, "News").findViewById(R.id.remove).performClick());
        assertEquals(Arrays.asList("Cover Stories", "Science", "Technology"), titles(favorites));
        assertEquals(titles(favorites), visibleSections());
    }

    /**
     * Finds the guide entry with id featured and returns its last child, whose remote id names the
     * current edition. If no such entry exists, the test fails.
     */
    static GuideSectionItem featuredChild() {
        for (Object o : MainApp.instance.getHelper().getItems())
            if (o instanceof FeaturedItem && "featured".equals(String.valueOf(((FeaturedItem) o).id))) {
                List children = ((FeaturedItem) o).getChildren();
                return (GuideSectionItem) children.get(children.size() - 1);
            }
        // fail throws an AssertionError, so the return below is never reached.
        fail("no featured guide");
        return null;
    }

    @Test
    public void switchEditionFromSettings() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        openDrawer(toc);
        assertEquals("en_US", MainApp.instance.defaultTab.locale);
        assertEquals("auth/flipboard/featured/en_US", featuredChild().remoteId.toString());
        // Menu item 2 opens settings.
        Shadows.shadowOf(toc).clickMenuItem(2);
        SettingsActivity settings = follow(toc, SettingsActivity.class);
        int guide = -1;
        // Finds the settings row labelled with the content guide label. If several rows match, the
        // last one wins.
        for (int i = 0; i < settings.adapter.getCount(); i++)
            if (settings.getString(R.string.contentGuideLabel).equals(settings.adapter.getItemAt(i).title))
                guide = i;
        assertEquals("English (US)", settings.adapter.getItemAt(guide).getSubtitle());
        // Clicking that row starts SwitchContentGuideActivity, which the test then builds and sets
        // up itself from the captured intent.
        settings.onItemClick(null, null, guide, guide);

        Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(SwitchContentGuideActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SwitchContentGuideActivity> controller = Robolectric.buildActivity(SwitchContentGuideActivity.class, intent).setup();
        ListView editions = (ListView) controller.get().findViewById(R.id.guide_list);
        // Three editions are listed, and position 2 is English (UK).
        assertEquals(3, editions.getAdapter().getCount());
        View uk = editions.getAdapter().getView(2, null, editions);
        assertEquals("English (UK)", ((TextView) uk.findViewById(R.id.languageLabel)).getText().toString());
        assertTrue(editions.performItemClick(uk, 2, 2));
        // Leaves the switcher with back and runs the rest of its lifecycle. The locale change is
        // then awaited.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        waitFor("edition", () -> "en_GB".equals(MainApp.instance.defaultTab.locale));
        assertEquals("auth/flipboard/featured/en_GB", featuredChild().remoteId.toString());
        // The settings row's subtitle now shows the new edition.
        assertEquals("English (UK)", settings.adapter.getItemAt(guide).getSubtitle());
    }

    @Test
    public void featuredSwitcherAppliesEditionAtOnce() throws Exception {
        ContentDrawerActivity drawer = openDrawer(launchThroughFirstRun());
        // With featured_switcher set, picking an edition applies it right away and the switcher
        // finishes on its own. On the settings path, by contrast, the test drives back and destroy
        // itself.
        SwitchContentGuideActivity switcher = open(SwitchContentGuideActivity.class,
                new Intent(drawer, SwitchContentGuideActivity.class).putExtra("featured_switcher", true));
        ListView editions = (ListView) switcher.findViewById(R.id.guide_list);
        assertTrue(editions.performItemClick(editions.getAdapter().getView(2, null, editions), 2, 2));
        waitFor("edition", () -> "en_GB".equals(MainApp.instance.defaultTab.locale));
        waitFor("switcher to finish", () -> switcher.isFinishing());
        assertEquals("auth/flipboard/featured/en_GB", featuredChild().remoteId.toString());
    }
}
