/*
 * Loads the news section of the user's list from the server and follows it through three cases:
 * the first page loads on launch, loadMore appends the next page, and update keeps the items the
 * app already holds. A fourth case shows that a section the server lacks ends empty. Each step
 * waits for the section's END_UPDATE event through a flag set by an observer.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import flipboard.app.HostTestCase;
import flipboard.config.Story;

public class BackgroundFeedTest extends HostTestCase {
    private static Section news() {
        return MainApp.instance.getUser().getSectionByIdentifier("flipboard/section/news");
    }

    /**
     * Registers the observer before the call that starts the update, so an END_UPDATE that fires
     * quickly is not missed. The flag stays true once set, so each flag serves one wait only.
     */
    private static AtomicBoolean endOf(Section section) {
        AtomicBoolean ended = new AtomicBoolean();
        section.addObserver((src, event, data) -> {
            if (event == SectionEvent.END_UPDATE)
                ended.set(true);
        });
        return ended;
    }

    @Test
    public void loadMoreFetchesNextPage() {
        launchThroughFirstRun();
        Section news = news();
        waitFor("the first page", () -> !news.isLoading());
        // The first page holds four items and is not the last page, so loadMore has more to fetch.
        assertEquals(4, news.getItems().size());
        assertFalse(news.isEof());
        AtomicBoolean ended = endOf(news);
        news.loadMore();
        waitFor("the next page", ended::get);
        assertEquals(5, news.getItems().size());
        // The fifth item, news-5, is the one appended after the first four, and with it the
        // section reaches its end.
        assertEquals("news-5", String.valueOf(((Story) news.getItems().get(4)).id));
        assertTrue(news.isEof());
    }

    @Test
    public void updateFeedStreamRules() {
        launchThroughFirstRun();
        Section news = news();
        waitFor("the first page", () -> !news.isLoading());
        // Copies the list so the identity checks below compare against the objects held before the
        // refresh.
        List held = new ArrayList(news.getItems());
        AtomicBoolean ended = endOf(news);
        news.update(false);
        waitFor("the refresh", ended::get);
        // the server abbreviates the items the app reported holding: the cached ones are kept
        assertEquals(held.size(), news.getItems().size());
        // assertSame needs the very same objects, not equal copies, so re-parsed items would fail
        // here.
        for (int i = 0; i < held.size(); i++)
            assertSame(held.get(i), news.getItems().get(i));
        // a section the server doesn't have ends at once, with nothing more to load
        Section missing = new Section("flipboard/section/none", "None", "flipboard", null);
        // The observer is added before update, as above, because the missing section can end
        // almost at once.
        AtomicBoolean missingEnded = endOf(missing);
        missing.update(false);
        waitFor("the missing section", missingEnded::get);
        assertTrue(missing.isEof());
        assertFalse(missing.hasItems());
    }
}
