/*
 * Tests reading: opening sections from the TOC or from in-app links, item pictures and refresh,
 * opening stories in web, magazine, image and video views, adding a section to the TOC, link
 * handling in the in-app web view, the social card, the detail menu, and a link to an unknown
 * user. Helpers look up sections in the user's list by remote id and walk view trees to find views
 * by class, or item views by title; FixupJobsTest reuses find and itemView. Each test opens a
 * section and waits for a named item to show. It then clicks into that item and checks the started
 * activity or the loaded content against the test server's base URL.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;
import flipboard.app.R;
import flipboard.config.Story;
import flipboard.gui.DownloadImageView;
import flipboard.gui.item.FlipMagView;
import flipboard.gui.item.ItemView;
import flipboard.gui.item.TransitionImageView;
import flipboard.json.JsonReader;
import flipboard.json.JsonWriter;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.util.Compression;

public class ReadJobsTest extends HostTestCase {
    static Section userSectionOrNull(String id) {
        // Linear search by remote id over the user's sections. It returns the first match, or null
        // when the user does not have the section.
        for (Section s : MainApp.instance.getUser().sections) {
            if (id.equals(s.getRemoteId())) return s;
        }
        return null;
    }

    static Section userSection(String id) {
        Section s = userSectionOrNull(id);
        // Fails the test, naming the missing id, when the section is absent.
        assertNotNull("no section " + id, s);
        return s;
    }

    /**
     * Depth-first walk that adds v, then its descendants in child order, to out whenever they are
     * instances of cls. The same list is passed down and returned, so results are in pre-order.
     * For example, with cls ViewGroup, a layout holding a ListView gives [layout, list].
     */
    static <T extends View> List<T> find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), cls, out);
        }
        return out;
    }

    static ItemView itemView(View root, String title) {
        // Returns the first item view in tree order whose item_title text equals title.
        // contentEquals compares the characters of any CharSequence, spanned text included, and
        // item views without a title are skipped.
        for (ItemView v : find(root, ItemView.class, new ArrayList<>())) {
            TextView t = v.findViewById(R.id.item_title);
            if (t != null && title.contentEquals(t.getText())) return v;
        }
        return null;
    }

    /** The TOC's News tile as the app opens it. */
    static SectionActivity openNews() {
        TOCActivity toc = launchThroughFirstRun();
        // Starts News through the section's own visit intent, as a tap on its tile does, then
        // waits for the first story.
        toc.startActivity(userSection("flipboard/section/news").getVisitIntent(toc));
        SectionActivity activity = follow(toc, SectionActivity.class);
        waitFor("pages", () -> itemView(activity.getContentView(), "Council approves new riverside park") != null);
        return activity;
    }

    /** A section opened from its flipboard:// link, once the item shows. */
    static SectionActivity openLink(String section, String title, String item) {
        SectionActivity activity = open(SectionActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard:///flipboard/section/" + section + "?title=" + title)));
        waitFor("pages", () -> itemView(activity.getContentView(), item) != null);
        return activity;
    }

    @Test
    public void readSection() {
        SectionActivity activity = openNews();
        assertNotNull(itemView(activity.getContentView(), "Rail strike ends after two days"));
        // the picture in its size, with the item's aspect ratio and focus
        DownloadImageView picture = itemView(activity.getContentView(), "Council approves new riverside park").findViewById(R.id.item_image);
        // The picture's URL is the item's image on the test server. Aspect and focus are read by
        // reflection: 400 by 300 gives about 1.333, and the focus point sits half way across and a
        // quarter down.
        assertEquals(HostApplication.server.getBaseUrl() + "/images/wide.png", SocialJobsTest.imageUrl(picture));
        assertEquals(400f / 300f, (float) ReflectionHelpers.getField(picture, "aspect"), 0.001f);
        assertEquals(new PointF(0.5f, 0.25f), ReflectionHelpers.getField(picture, "focus"));
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Choosing Refresh shows a dialog that must close once the reload ends, after which the
        // story is still shown.
        activity.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.refresh_menu_item)));
        Dialog refreshing = ShadowDialog.getLatestDialog();
        assertTrue(refreshing.isShowing());
        waitFor("refresh", () -> !refreshing.isShowing());
        assertNotNull(itemView(activity.getContentView(), "Council approves new riverside park"));
        // a story whose link names another section offers to open that section
        SocialJobsTest.itemPopup(itemView(activity.getContentView(), "Library extends weekend hours")).findViewById(R.id.popup_share_button).performClick();
        SocialJobsTest.choose(activity.getString(R.string.open_section));
        assertEquals("flipboard/section/technology", follow(activity, SectionActivity.class).getSection().getRemoteId());
    }

    @Test
    public void cachedItemsKeepTheirTitles() throws Exception {
        launchThroughFirstRun();
        Story story = (Story) userSection("flipboard/section/news").getItems().get(0);
        // Writes the first cached news story to JSON bytes and reads it back, so the test can
        // check what survives the round trip.
        Story back = new JsonReader(JsonWriter.toBytes(story)).readStory();
        assertEquals("Council approves new riverside park", back.title.toString());
        assertEquals(HostApplication.server.getBaseUrl() + "/images/wide.png", back.getTitle());
        // sourceURL on the original and sourceUrl on the copy must give the same text.
        assertEquals(story.sourceURL.toString(), back.sourceUrl.toString());
    }

    @Test
    public void openStory() {
        SectionActivity activity = openNews();
        // A plain story opens in DetailActivity, whose first WebView loads the story's page on the
        // test server.
        itemView(activity.getContentView(), "Rail strike ends after two days").findViewById(R.id.item_content).performClick();
        DetailActivity detail = follow(activity, DetailActivity.class);
        WebView web = find(detail.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        assertEquals(HostApplication.server.getBaseUrl() + "/pages/news-2.html", Shadows.shadowOf(web).getLastLoadedUrl());

        // a story that has a magazine opens in the magazine view
        SectionActivity technology = openLink("technology", "Technology", "A phone that lasts a week");
        itemView(technology.getContentView(), "A phone that lasts a week").findViewById(R.id.item_content).performClick();
        DetailActivity magazine = follow(technology, DetailActivity.class);
        // Exactly one magazine view is in the detail window.
        assertEquals(1, find(magazine.getWindow().getDecorView(), FlipMagView.class, new ArrayList<>()).size());

        // an image opens in the image view with its picture
        SectionActivity design = openLink("design", "Design", "A chair made from one sheet");
        itemView(design.getContentView(), "A chair made from one sheet").findViewById(R.id.item_image).performClick();
        DetailActivity image = follow(design, DetailActivity.class);
        // The image view contains a DownloadImageView whose URL is the item's picture.
        TransitionImageView shown = find(image.getWindow().getDecorView(), TransitionImageView.class, new ArrayList<>()).get(0);
        assertEquals(HostApplication.server.getBaseUrl() + "/images/design.png", SocialJobsTest.imageUrl(find(shown, DownloadImageView.class, new ArrayList<>()).get(0)));
    }

    @Test
    public void addSectionToToc() {
        launchThroughFirstRun();
        SectionActivity activity = openLink("science", "Science", "Comet visible to the naked eye");
        // Science is not among the user's sections before the add control is clicked.
        assertNull(userSectionOrNull("flipboard/section/science"));
        // The add control is the first visible view with id action_button in tree order; get
        // throws if no such view is visible.
        View add = find(activity.getContentView(), View.class, new ArrayList<>()).stream()
                .filter(v -> v.getId() == R.id.action_button && v.getVisibility() == View.VISIBLE).findFirst().get();
        add.performClick();
        // Adding shows the close_section_message toast and puts Science into the user's sections
        // under its title.
        assertEquals(activity.getString(R.string.close_section_message), ShadowToast.getTextOfLatestToast());
        assertEquals("Science", userSection("flipboard/section/science").getTitle());
    }

    @Test
    public void inAppWeb() {
        launchThroughFirstRun();
        SectionActivity activity = openLink("science", "Science", "Bees recognise human faces");
        itemView(activity.getContentView(), "Bees recognise human faces").findViewById(R.id.item_content).performClick();
        DetailActivity rss = follow(activity, DetailActivity.class);
        WebView web = find(rss.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        // This story's page is loaded into the WebView as data with a base URL rather than by URL,
        // and the wait ends once such a load has happened.
        waitFor("rss page", () -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        String source = HostApplication.server.getBaseUrl() + "/pages/science-2.html";
        // The page has the title as a heading and a link to the source page; the page text serves
        // as the failure message.
        assertTrue(page, page.contains("<h1>Bees recognise human faces</h1>") && page.contains("href=\"" + source + "\""));
        // When the web client is handed the source link, it starts a VIEW intent for that link.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, source);
        Intent link = Shadows.shadowOf(rss).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + source, link.getAction() + " " + link.getDataString());
        // A showHTML link opens a new detail view that loads the url parameter as HTML data.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "flipboard://showHTML?url=<p>Bee facts</p>");
        DetailActivity html = follow(rss, DetailActivity.class);
        WebView htmlWeb = find(html.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        assertEquals("<p>Bee facts</p>", Shadows.shadowOf(htmlWeb).getLastLoadDataWithBaseURL().data);
        String image = HostApplication.server.getBaseUrl() + "/images/news.png";
        // Here the url parameter is a percent-encoded img tag with alt bee and the image as src.
        // The detail view that opens carries that src in its flipmag_image_detail_view extra.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "flipboard://showHTML?url=%3Cimg%20alt%3D%22bee%22%20src%3D%22" + Uri.encode(image) + "%22%3E");
        assertEquals(image, follow(rss, DetailActivity.class).getIntent().getStringExtra("flipmag_image_detail_view"));
    }

    @Test
    public void playVideo() {
        launchThroughFirstRun();
        SectionActivity activity = openLink("design", "Design", "Bending wood with steam");
        // The play button goes through VideoActivity, which starts a VIEW intent on the video's
        // watch URL.
        itemView(activity.getContentView(), "Bending wood with steam").findViewById(R.id.video_play_button).performClick();
        VideoActivity video = follow(activity, VideoActivity.class);
        Intent player = Shadows.shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.youtube.com/watch?v=steambend", player.getAction() + " " + player.getDataString());
    }

    @Test
    public void socialCard() {
        SectionActivity activity = openNews();
        // A long press shows a popup window, and its read row opens the social card.
        itemView(activity.getContentView(), "Rail strike ends after two days").findViewById(R.id.item_content).performLongClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_read_row).performClick();
        SocialCardActivity card = follow(activity, SocialCardActivity.class);
        // Commentary has loaded once its progress view is gone.
        waitFor("commentary", () -> card.findViewById(R.id.commentaryProgress).getVisibility() == View.GONE);
        assertEquals("Trains run again on all lines after unions and the operator agreed on a new contract.",
                ((TextView) card.findViewById(R.id.primary_text)).getText().toString());
        assertEquals("Rail strike ends after two days", ((TextView) card.findViewById(R.id.primary_caption)).getText().toString());
        assertTrue(card.findViewById(R.id.primary_caption).isShown());
        assertEquals(HostApplication.server.getBaseUrl() + "/images/news.png", SocialJobsTest.imageUrl(card.findViewById(R.id.primary_image)));
        // The time label is formatTime of the story's time in seconds converted to milliseconds.
        // 1797392200 fits in an int, but times 1000 it would not, so 1000L makes the product a
        // long.
        assertEquals(Compression.formatTime(card, 1797392200 * 1000L), ((TextView) card.findViewById(R.id.primary_time)).getText());
        // the story's picture shows its author's name, picture and handle
        card.findViewById(R.id.primary_image).performClick();
        View author = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The name and byline texts, joined, show the author's name, handle and section; the
        // avatar comes from the server's avatar image.
        assertEquals("Tom Berg|tom.berg on My News|", SocialJobsTest.texts(author.findViewById(R.id.popup_name)) + SocialJobsTest.texts(author.findViewById(R.id.popup_byline)));
        assertTrue(SocialJobsTest.imageUrl(author.findViewById(R.id.popup_section_image)).endsWith("/images/avatar.png"));
        // the text link's group names the linked section with its picture
        View links = card.findViewById(R.id.cards).findViewWithTag(1);
        assertEquals("Links|Technology shared a link|", SocialJobsTest.texts(links));
        assertTrue(SocialJobsTest.imageUrl(((ViewGroup) links.findViewById(R.id.card_links)).getChildAt(0)).endsWith("/images/technology.png"));
        // and its words in the text open that section
        Spanned body = (Spanned) ((TextView) card.findViewById(R.id.primary_text)).getText();
        // The first clickable span in the body covers the words new contract. Clicking it opens
        // the technology section.
        ClickableSpan link = body.getSpans(0, body.length(), ClickableSpan.class)[0];
        assertEquals("new contract", body.subSequence(body.getSpanStart(link), body.getSpanEnd(link)).toString());
        link.onClick(card.findViewById(R.id.primary_text));
        assertEquals("flipboard/section/technology", follow(card, SectionActivity.class).getSection().getRemoteId());
    }

    @Test
    public void detailMenu() {
        SectionActivity activity = openNews();
        itemView(activity.getContentView(), "Rail strike ends after two days").findViewById(R.id.item_content).performClick();
        DetailActivity detail = follow(activity, DetailActivity.class);
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findMenuItem(detail.getString(R.string.share))).click();
        ListView actions = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogList);
        for (int i = 0; i < actions.getCount(); i++) {
            // Clicks every row whose text matches. If none matches, nothing is started and the
            // check below fails.
            if (detail.getString(R.string.show_what_happened).equals(String.valueOf(actions.getItemAtPosition(i)))) actions.performItemClick(null, i, i);
        }
        Intent browser = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + HostApplication.server.getBaseUrl() + "/pages/news-2.html", browser.getAction() + " " + browser.getDataString());
    }

    @Test
    public void twitterLinkToUnknownUserCloses() {
        launchThroughFirstRun();
        // A profile link for a user the server does not know makes the section finish and show the
        // loadErrorMessage toast.
        SectionActivity activity = open(SectionActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/#!/nobody")));
        waitFor("lookup", activity::isFinishing);
        assertEquals(activity.getString(R.string.loadErrorMessage), ShadowToast.getTextOfLatestToast());
    }
}
