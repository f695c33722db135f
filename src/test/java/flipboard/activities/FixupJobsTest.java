/*
 * Drives the app end to end to check three jobs: marking a story read by opening it and unread
 * from its popup, as the test server then reports it; sharing a story to another installed app
 * through the share dialog; and opening the featured section from the content drawer. Helpers from
 * SocialJobsTest, GuideJobsTest and ReadJobsTest open sections, pick popup rows and walk the
 * drawer. serverItem and rows turn server replies and dialog lists into plain strings for the
 * assertions. Steps that wait on network replies poll with waitFor instead of asserting at once.
 */
package flipboard.activities;

import static flipboard.activities.SocialJobsTest.choose;
import static flipboard.activities.SocialJobsTest.itemPopup;
import static flipboard.activities.SocialJobsTest.itemViews;
import static flipboard.activities.SocialJobsTest.latestDialog;
import static flipboard.activities.SocialJobsTest.openSection;
import static flipboard.activities.SocialJobsTest.serverGet;
import static flipboard.activities.SocialJobsTest.signUp;
import static flipboard.activities.SocialJobsTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.gui.ShareDialog;
import flipboard.gui.item.ItemView;

public class FixupJobsTest extends HostTestCase {
    /** The item's record in the section as the server sends it to the user. */
    static String serverItem(String section, String oid) {
        try {
            // Fetches this user's feed for that one section, at most 20 items. The item must be
            // among them, or the split below has no second part and indexing it throws.
            String feed = serverGet("/v1/users/updateFeed?sections=" + section + "&limit=20&userid=" + uid());
            // Keeps the text after the item's id entry up to the next line break. For example, a
            // feed line {"id":"42","isRead":true} with oid 42 gives ,"isRead":true}. Callers only
            // search this text with contains.
            return feed.split("\"id\":\"" + oid + "\"")[1].split("\n")[0];
        } catch (Exception e) {
            // Wraps a failed request, or an item missing from the feed, as an unchecked exception
            // so callers need not declare a checked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads every row of the dialog's list as text, through String.valueOf of the adapter item, so
     * a null item becomes "null" rather than failing. The dialog must hold a ListView with id
     * dialogList.
     */
    static List<String> rows(Dialog dialog) {
        ListView list = dialog.findViewById(ViewIds.dialogList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }

    @Test
    public void openMarksReadAndUnread() {
        TOCActivity toc = launchThroughFirstRun();
        // Signs up before opening the section, so the read and unread states below belong to the
        // account whose uid serverItem queries.
        signUp(toc);
        SectionActivity section = openSection(toc, "flipboard/section/news");
        // Takes the second item view in the section; its item id keys the server lookups below.
        ItemView item = itemViews(section.getContentView()).get(1);
        String oid = item.item.id.toString();
        itemPopup(item).findViewById(ViewIds.popup_flip_button).performClick();
        // Before the story has been opened, its popup menu does not offer Mark Unread.
        assertFalse(rows(latestDialog()).contains("Mark Unread"));
        latestDialog().dismiss();

        // Opening the story's detail view marks it read. The server update arrives later, so the
        // test polls the feed until the item's line shows isRead true.
        item.findViewById(ViewIds.item_content).performClick();
        follow(section, DetailActivity.class);
        waitFor("the read on the server", () -> serverItem("flipboard/section/news", oid).contains("\"isRead\":true"));

        itemPopup(item).findViewById(ViewIds.popup_flip_button).performClick();
        // Choosing Mark Unread must clear the flag on the server, which is polled the same way.
        choose("Mark Unread");
        waitFor("the unread on the server", () -> !serverItem("flipboard/section/news", oid).contains("\"isRead\":true"));
        itemPopup(item).findViewById(ViewIds.popup_flip_button).performClick();
        // Once the story is unread again, the popup goes back to hiding Mark Unread.
        assertFalse(rows(latestDialog()).contains("Mark Unread"));
    }

    /** As Android shows a managed dialog: onCreateDialog(id, args) once, onPrepareDialog(id, dialog, args) each time. */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @RealObject Activity activity;
        /**
         * Caches each dialog by id, so onCreateDialog runs only the first time an id is shown and
         * later calls reuse the same Dialog for as long as this shadow lives.
         */
        final Map<Integer, Dialog> dialogs = new HashMap<>();

        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            Dialog dialog = dialogs.get(id);
            if (dialog == null) {
                // Calls the activity's protected onCreateDialog through reflection, passing the
                // args bundle along.
                dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog", ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
                // A null dialog means the activity has none for this id. Nothing is cached, so a
                // later call tries onCreateDialog again; false is returned, as for a dialog that
                // could not be shown.
                if (dialog == null) return false;
                dialogs.put(id, dialog);
            }
            // onPrepareDialog runs on every show, the first one included, before the dialog
            // becomes visible.
            ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog", ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
            dialog.show();
            return true;
        }
    }

    @Test
    @Config(shadows = ManagedDialogs.class)
    public void shareToApp() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        // Registers a made-up notes activity with the label Notes and a filter for SEND of
        // text/plain. This makes it the app the share dialog should list.
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.NewNote");
        ShadowPackageManager packages = Shadows.shadowOf(toc.getPackageManager());
        packages.addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        IntentFilter sendText = new IntentFilter(Intent.ACTION_SEND);
        sendText.addCategory(Intent.CATEGORY_DEFAULT);
        sendText.addDataType("text/plain");
        packages.addIntentFilterForActivity(notes, sendText);
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(0);
        itemPopup(item).findViewById(ViewIds.popup_flip_button).performClick();
        choose("Share via App");
        Dialog share = latestDialog();
        assertTrue(share instanceof ShareDialog);
        ListView apps = ReadJobsTest.find(share.getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        // Exactly one target app is listed, the one registered above.
        assertEquals(1, apps.getAdapter().getCount());
        // Clicks the first row using a view built by the adapter, as a user's tap would.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        // The picked app gets a SEND intent. Its subject is the title prefixed with "Post: ", and
        // its text is the title, a blank line, the summary, a blank line, then the story's page
        // URL on the test server.
        Intent sent = Shadows.shadowOf(section).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.notes.NewNote", sent.getComponent().getClassName());
        assertEquals("Post: Council approves new riverside park", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Council approves new riverside park\n\nThe city council voted to turn the old freight yard into a public park with walking paths along the river.\n\n"
                + HostApplication.server.getBaseUrl() + "/pages/news-1.html", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Picking an app closes the share dialog.
        assertFalse(share.isShowing());
    }

    @Test
    public void drawerOpensFeatured() {
        ContentDrawerActivity drawer = GuideJobsTest.openDrawer(launchThroughFirstRun());
        // The first tap on Featured opens its page, whose rows are News, Science and Featured.
        // Tapping Featured on that page opens the featured section.
        GuideJobsTest.tap(drawer, "Featured");
        assertEquals(Arrays.asList("News", "Science", "Featured"), GuideJobsTest.titles(GuideJobsTest.page(drawer)));
        GuideJobsTest.tap(drawer, "Featured");
        SectionActivity featured = follow(drawer, SectionActivity.class);
        // The section's remote id carries the en_US edition.
        assertEquals("auth/flipboard/featured/en_US", featured.section.getRemoteId());
        // Waits for the first story to show, then checks the first four items in section order.
        // subList(0, 4) throws if fewer than four items are loaded.
        waitFor("pages", () -> ReadJobsTest.itemView(featured.getContentView(), "Council approves new riverside park") != null);
        List<String> titles = new ArrayList<>();
        for (Object item : featured.section.getItems().subList(0, 4)) titles.add(((Story) item).title.toString());
        assertEquals(Arrays.asList("Council approves new riverside park", "Comet visible to the naked eye",
                "Rail strike ends after two days", "Bees recognise human faces"), titles);
    }
}
