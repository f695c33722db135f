/*
 * Tests of the table of contents after the first run: tiles and the Cover Stories page open
 * sections, refresh-all reloads every section, menu items and buttons start the settings, compose
 * and content drawer screens, and a VIEW intent for an external page opens DetailActivity. find is
 * a generic pre-order search of the view tree, tileShowing climbs from a label to its
 * TileContainer, and picture reads the image URL of the first DownloadImageView under a view. next
 * takes the next started intent and clears the rest, so successive clicks in one test are each
 * checked on their own.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;
import flipboard.app.StringIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.DrawerCountView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.TOCCoverContainer;
import flipboard.gui.TocEditTest;
import flipboard.gui.TileContainer;
import flipboard.service.MainApp;
import flipboard.service.Section;

public class TocJobsTest extends HostTestCase {
    /**
     * Returns the view itself when it matches, otherwise the first match among its children in
     * pre-order, or null.
     */
    static View find(View v, Predicate<View> match) {
        if (match.test(v))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The tile whose label shows the title. */
    static View tileShowing(TOCActivity toc, String title) {
        View label = find(toc.getWindow().getDecorView(), v -> v instanceof FLStaticTextView && title.equals(String.valueOf(((FLStaticTextView) v).getText())));
        // Climbs parents until a TileContainer; throws if no label shows the title or no ancestor
        // is a TileContainer.
        while (!(label instanceof TileContainer))
            label = (View) label.getParent();
        return label;
    }

    static String picture(View v) {
        return SocialJobsTest.imageUrl(find(v, p -> p instanceof DownloadImageView));
    }

    static Intent next(TOCActivity toc) {
        Intent next = shadowOf(toc).getNextStartedActivity();
        // Clearing the queue keeps an earlier click's intent from being read as the result of a
        // later one.
        shadowOf(toc).clearNextStartedActivities();
        return next;
    }

    @Test
    public void browseTocOpensSections() {
        TOCActivity toc = TocEditTest.launchWith("Technology");
        // the tiles and the Cover Stories page show their newest story that has a picture
        waitFor("pictures", () -> picture(tileShowing(toc, "News")) != null && picture(tileShowing(toc, "Technology")) != null && picture(find(toc.getWindow().getDecorView(), v -> v instanceof TOCCoverContainer)) != null);
        assertEquals(HostApplication.server.getBaseUrl() + "/images/wide.png", picture(tileShowing(toc, "News")));
        assertEquals(HostApplication.server.getBaseUrl() + "/images/wide.png", picture(tileShowing(toc, "Technology")));
        assertEquals(HostApplication.server.getBaseUrl() + "/images/wide.png", picture(find(toc.getWindow().getDecorView(), v -> v instanceof TOCCoverContainer)));

        tileShowing(toc, "News").performClick();
        // peek reads the sid without taking the intent off the queue, so follow can still start
        // the section.
        assertEquals("flipboard/section/news", shadowOf(toc).peekNextStartedActivity().getStringExtra("sid"));
        SectionActivity section = follow(toc, SectionActivity.class);
        assertEquals("flipboard/section/news", section.section.getRemoteId());

        // The Cover Stories page opens SectionActivity for its own sid.
        find(toc.getWindow().getDecorView(), v -> v instanceof TOCCoverContainer).performClick();
        Intent open = next(toc);
        assertEquals(SectionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("auth/flipboard/coverstories", open.getStringExtra("sid"));

        // The drawer count opens the content drawer with EXTRA_SHOULD_OPEN set.
        find(toc.getWindow().getDecorView(), v -> v instanceof DrawerCountView).performClick();
        open = next(toc);
        assertEquals(ContentDrawerActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(ContentDrawerActivity.EXTRA_SHOULD_OPEN, false));
    }

    @Test
    public void refreshAllUpdatesEverySection() {
        TOCActivity toc = launchThroughFirstRun();
        settle(1500);
        // Holding updateFeed keeps the refresh requests pending, so every section can be seen
        // loading at the same time.
        HostApplication.server.hold("/v1/users/updateFeed");
        try {
            // Menu item 1 is refresh-all here.
            shadowOf(toc).clickMenuItem(1);
            waitFor("sections to load", () -> MainApp.instance.getUser().sections.stream().allMatch(Section::isLoading));
        } finally {
            // Released in finally, so a failed wait does not leave the path held for later tests.
            HostApplication.server.release("/v1/users/updateFeed");
        }
        waitFor("sections to be refreshed", () -> MainApp.instance.getUser().sections.stream().noneMatch(Section::isLoading));
        for (Section s : MainApp.instance.getUser().sections)
            assertEquals(s.getRemoteId(), 4, s.getItems().size());

        // Offline, refresh-all shows the no_network toast and starts no section loading.
        toc.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        settle(200);
        shadowOf(toc).clickMenuItem(1);
        settle(200);
        assertEquals(toc.getString(StringIds.no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(MainApp.instance.getUser().sections.stream().noneMatch(Section::isLoading));
    }

    @Test
    public void tocMenuOpensScreens() {
        TOCActivity toc = launchThroughFirstRun();
        // Menu item 2 opens settings and item 3 opens compose.
        shadowOf(toc).clickMenuItem(2);
        assertEquals(SettingsActivity.class.getName(), next(toc).getComponent().getClassName());
        shadowOf(toc).clickMenuItem(3);
        assertEquals(ComposeActivity.class.getName(), next(toc).getComponent().getClassName());

        // The Account button opens the drawer with EXTRA_OPEN_IN_ACCOUNT set.
        find(toc.getWindow().getDecorView(), v -> v instanceof Button && "Account".contentEquals(((Button) v).getText())).performClick();
        Intent drawer = next(toc);
        assertEquals(ContentDrawerActivity.class.getName(), drawer.getComponent().getClassName());
        assertTrue(drawer.getBooleanExtra(ContentDrawerActivity.EXTRA_OPEN_IN_ACCOUNT, false));

        // A search request opens the drawer with EXTRA_SEARCH_REQUESTED set.
        toc.onSearchRequested();
        drawer = next(toc);
        assertEquals(ContentDrawerActivity.class.getName(), drawer.getComponent().getClassName());
        assertTrue(drawer.getBooleanExtra(ContentDrawerActivity.EXTRA_SEARCH_REQUESTED, false));
    }

    @Test
    public void externalLinkOpensItsMagazine() {
        launchThroughFirstRun();
        String page = HostApplication.server.getBaseUrl() + "/pages/technology-1.html";
        TOCActivity toc = open(TOCActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        DetailActivity detail = follow(toc, DetailActivity.class);
        // The technology page opens as an article with ?magazine=1 appended, and its menu's first
        // item is Select.
        assertEquals(page + "?magazine=1", detail.getIntent().getStringExtra("flipmag_load_article"));
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        assertEquals(detail.getString(StringIds.select), String.valueOf(menu.getItem(0).getTitle()));

        String plain = HostApplication.server.getBaseUrl() + "/pages/news-1.html";
        detail = follow(open(TOCActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(plain))), DetailActivity.class);
        // The news page carries no magazine article and opens as its plain URL through
        // detail_open_url.
        assertNull(detail.getIntent().getStringExtra("flipmag_load_article"));
        assertEquals(plain, detail.getIntent().getStringExtra("detail_open_url"));
    }
}
