/*
 * Robolectric tests of social actions on feed items (like, reshare, comment, compose, flag, mute,
 * follow and read later), done through item popups, dialogs, the social card and the compose
 * screen, then checked against the test server's HTTP endpoints for the current user. Helpers sign
 * up a fresh account per test, open a section and wait for its item views, walk view trees to
 * collect item views and visible text, and pick dialog rows by label. Server checks go through
 * waitFor polls, and call and activity wrap checked exceptions so those queries can sit inside
 * lambdas. Tests that rely on the user's server-held state sign up through signUpAndReturn, which
 * reopens the TOC after sign-up.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import flipboard.app.DrawableIds;
import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FLToggleImageButton;
import flipboard.gui.item.ItemView;
import flipboard.service.MainApp;
import flipboard.service.Section;

public class SocialJobsTest extends HostTestCase {
    /**
     * Counter appended to sign-up names. It is static, so it keeps counting across the tests that
     * run in one JVM.
     */
    private static int users;

    /** Signs up through the create-account screen, waits for the app's flipboard account and gives its name. */
    static String signUp(TOCActivity toc) {
        // Builds the name from nanoTime modulo 1000000 plus the counter: a reading ending in 42017
        // with users at 0 gives "social42017x0". The same string is the name, the username and the
        // local part of the email.
        String name = "social" + System.nanoTime() % 1000000 + "x" + users++;
        CreateAccountActivity create = open(CreateAccountActivity.class, new Intent(toc, CreateAccountActivity.class));
        create.nameField.setText(name);
        create.usernameField.setText(name);
        create.emailField.setText(name + "@example.com");
        create.passwordField.setText("secret1");
        create.submitButton.performClick();
        // Returns only once the user holds a flipboard account, so later actions count as signed
        // in.
        waitFor("sign-up", () -> MainApp.instance.getUser().getAccount("flipboard") != null);
        return name;
    }

    /** Back on the TOC after signing up, as sign-in ends: the TOC fetches the new user's state. */
    static TOCActivity signUpAndReturn(TOCActivity toc) {
        signUp(toc);
        // CLEAR_TOP reopens the TOC as sign-in ends, and the wait makes sure the new user's state
        // has arrived before the test goes on.
        TOCActivity again = open(TOCActivity.class, new Intent(toc, TOCActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        waitFor("the user state", () -> MainApp.instance.getUser().hasUserState());
        return again;
    }

    static SectionActivity openSection(TOCActivity toc, String remoteId) {
        // The section is looked up among the user's sections by its remote id, then opened with
        // its own visit intent.
        Section s = MainApp.instance.getUser().getSectionByIdentifier(remoteId);
        SectionActivity activity = open(SectionActivity.class, s.getVisitIntent(toc));
        // Waits until at least one item view exists, so callers can index into itemViews right
        // away.
        waitFor("items", () -> !itemViews(activity.getContentView()).isEmpty());
        return activity;
    }

    static List<ItemView> itemViews(View v) {
        List<ItemView> found = new ArrayList<>();
        // Depth-first in child order: a view is added before its descendants, so get(0) is the
        // first item in layout order.
        if (v instanceof ItemView) found.add((ItemView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(itemViews(((ViewGroup) v).getChildAt(i)));
        return found;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Appends each TextView's text followed by '|': a title "A" then a body "B" gives "A|B|".
        // Assertions match on these separators, and an EditText's content is included too.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The url the image view shows. */
    static String imageUrl(View image) {
        // Reads the private "url" field by reflection; a view that is not a DownloadImageView
        // throws ClassCastException.
        return ReflectionHelpers.getField((DownloadImageView) image, "url");
    }

    static String serverGet(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HostApplication.serverUrl() + pathAndQuery).openConnection();
        // Plain GET against the test server; HttpURLConnection's getInputStream throws for error
        // statuses, so a failed request throws instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String uid() {
        return MainApp.instance.getUser().uid;
    }

    /** Likes, shares and comments of the item as the server holds them for the user. */
    static String activity(String oid) {
        try {
            // The checked exception is rethrown unchecked, so this can be used inside waitFor
            // lambdas.
            return serverGet("/v1/social/activity?oid=" + oid + "&userid=" + uid());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Long-presses the item's view, as the user opens its popup, and gives the popup's view. */
    static View itemPopup(ItemView item) {
        // Long-pressing the item's content opens its popup, taken from the application shadow as
        // the latest popup window.
        item.findViewById(ViewIds.item_content).performLongClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserts that a dialog exists and is showing before a caller reaches into it.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Taps the row of the latest dialog's list that reads label. */
    static void choose(String label) {
        ListView list = latestDialog().findViewById(ViewIds.dialogList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares each adapter item's string form with the label and taps the first match; no
            // match throws AssertionError.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void like() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        signUp(toc);
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(0);
        String oid = item.item.id.toString();
        FLToggleImageButton favorite = itemPopup(item).findViewById(ViewIds.favoriteButton);
        favorite.performClick();
        // Polls until the server reports the item as liked.
        waitFor("the like on the server", () -> activity(oid).contains("\"liked\":true"));
        assertTrue(activity(oid).contains("\"likeCount\":1"));
        settle(200);
        // After the server has the like, the popup's favorite button must be checked; the second
        // click reverses both.
        assertTrue(favorite.isChecked());
        favorite.performClick();
        waitFor("the unlike on the server", () -> activity(oid).contains("\"likeCount\":0"));
        settle(200);
        assertFalse(favorite.isChecked());
    }

    @Test
    public void likeSignedOutAsksToLogIn() throws Exception {
        SectionActivity section = openSection(launchThroughFirstRun(), "flipboard/section/news");
        itemPopup(itemViews(section.getContentView()).get(0)).findViewById(ViewIds.favoriteButton).performClick();
        // Without signing up, liking shows a dialog asking to log in; the trailing '|' comes from
        // texts.
        assertEquals("Log in to My News to like this item.|", texts(latestDialog().findViewById(ViewIds.dialogMessage)));
    }

    @Test
    public void likeFromDetailMenuShowsLikeState() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        signUp(toc);
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(1);
        String oid = item.item.id.toString();
        item.findViewById(ViewIds.item_content).performClick();
        DetailActivity detail = follow(section, DetailActivity.class);
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(1)).click();
        waitFor("the like on the server", () -> activity(oid).contains("\"liked\":true"));
        detail.onPrepareOptionsMenu(menu);
        // After onPrepareOptionsMenu, the icon's resource shows the like state: statusOk when
        // liked, status_action_icon once unliked.
        assertEquals(DrawableIds.statusOk, Shadows.shadowOf(menu.findItem(1).getIcon()).getCreatedFromResId());
        ((RoboMenuItem) menu.findItem(1)).click();
        waitFor("the unlike on the server", () -> activity(oid).contains("\"likeCount\":0"));
        detail.onPrepareOptionsMenu(menu);
        assertEquals(DrawableIds.status_action_icon, Shadows.shadowOf(menu.findItem(1).getIcon()).getCreatedFromResId());
    }

    @Test
    public void reshare() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        signUp(toc);
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(1);
        String oid = item.item.id.toString();
        // The popup's comment button opens a dialog with a "Reshare" row.
        itemPopup(item).findViewById(ViewIds.popup_comment_button).performClick();
        settle(100);
        choose("Reshare");
        // The toast confirms the share; the server then records the item as shared for this user.
        waitFor("the share toast", () -> ShadowToast.showedToast("Shared to My News"));
        assertTrue(activity(oid).contains("\"shared\":true"));
    }

    @Test
    public void comment() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        String name = signUp(toc);
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(2);
        String oid = item.item.id.toString();
        itemPopup(item).findViewById(ViewIds.popup_read_row).performClick();
        SocialCardActivity card = follow(section, SocialCardActivity.class);
        EditText input = card.findViewById(ViewIds.comment_input);
        // Focus is set on the input before text goes in, as it would be when the user taps the
        // field.
        Shadows.shadowOf(card).setCurrentFocus(input);
        input.setText("Nice park " + uid());
        card.findViewById(ViewIds.shareButton).performClick();
        waitFor("the comment on the server", () -> activity(oid).contains("Nice park " + uid()));
        input.setText("Big trees " + uid());
        card.findViewById(ViewIds.shareButton).performClick();
        // The second comment brings the item's count to 2.
        waitFor("the second comment on the server", () -> activity(oid).contains("\"commentCount\":2"));
        assertTrue(texts(card.findViewById(ViewIds.cards)).contains("Nice park " + uid()));
        // opened again, the card shows both comments as the server sends them
        itemPopup(item).findViewById(ViewIds.popup_read_row).performClick();
        SocialCardActivity again = follow(section, SocialCardActivity.class);
        waitFor("the comments", () -> texts(again.findViewById(ViewIds.cards)).contains("Big trees " + uid()));
        String shown = texts(again.findViewById(ViewIds.cards));
        // Each comment is preceded by its author's name, so texts gives "name|comment" for both
        // comments.
        assertTrue(shown.contains(name + "|Nice park " + uid()) && shown.contains(name + "|Big trees " + uid()));
        // a story without an image opens its card too
        SectionActivity design = open(SectionActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("flipboard:///flipboard/section/design?title=Design")));
        waitFor("items", () -> itemViews(design.getContentView()).size() > 3);
        itemPopup(itemViews(design.getContentView()).get(3)).findViewById(ViewIds.popup_read_row).performClick();
        SocialCardActivity textOnly = follow(design, SocialCardActivity.class);
        assertFalse(textOnly.isFinishing());
        // The card stays open and shows a non-empty primary text.
        assertTrue(((TextView) textOnly.findViewById(ViewIds.primary_text)).getText().length() > 0);
    }

    @Test
    public void compose() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        signUp(toc);
        // The TOC's options-menu item with id 3 opens the compose screen.
        Shadows.shadowOf(toc).clickMenuItem(3);
        ComposeActivity compose = follow(toc, ComposeActivity.class);
        assertEquals("What are you reading?", String.valueOf(compose.textEditor.getHint()));
        Shadows.shadowOf(compose).setCurrentFocus(compose.textEditor);
        compose.textEditor.setText("Hello from compose " + uid());
        compose.findViewById(ViewIds.D).performClick();
        waitFor("compose to finish", compose::isFinishing);
        // The posted text shows up in the user's own flipboard feed on the server.
        assertTrue(serverGet("/v1/users/updateFeed?sections=flipboard&userid=" + uid()).contains("Hello from compose " + uid()));
        // and it shows on the service's own section
        SectionActivity mine = open(SectionActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard:///flipboard?title=My+News")));
        waitFor("the post", () -> texts(mine.getContentView()).contains("Hello from compose " + uid()));
        // a shared text file is capped at 10000 characters, also when a line break ends near the cap
        File txt = File.createTempFile("shared", ".txt");
        // 9997 'a's, a line break and 10 digits make 10008 characters, over the 10000 cap. The
        // expected text keeps the 9997 'a's before the break and adds "...", exactly 10000
        // characters.
        Files.write(txt.toPath(), ("a".repeat(9997) + "\n0123456789").getBytes(StandardCharsets.UTF_8));
        ComposeActivity shared = open(ComposeActivity.class, new Intent(toc, ComposeActivity.class).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(txt)));
        assertEquals("a".repeat(9997) + "...", shared.textEditor.getText().toString());
    }

    @Test
    public void flag() throws Exception {
        TOCActivity toc = signUpAndReturn(launchThroughFirstRun());
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(3);
        String oid = item.item.id.toString();
        // The feed query for the news section, limited to 20 items, for this user.
        String feed = "/v1/users/updateFeed?sections=flipboard/section/news&limit=20&userid=";
        // The item must be in the feed before flagging, so its later absence shows the flag took
        // effect.
        assertTrue(serverGet(feed + uid()).contains("\"id\":\"" + oid + "\""));
        itemPopup(item).findViewById(ViewIds.popup_flip_button).performClick();
        // The popup's flip button leads to a "Save Item" row and a confirm dialog; afterwards the
        // test waits until the item's id has left the user's feed.
        choose("Save Item");
        latestDialog().findViewById(ViewIds.positiveButton).performClick();
        waitFor("the flag on the server", () -> !call(() -> serverGet(feed + uid())).contains("\"id\":\"" + oid + "\""));
    }

    @Test
    public void composeWithReference() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        String name = signUp(toc);
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(1);
        String oid = item.item.id.toString();
        // liked and reshared first, so that the card below shows a like, the shares and the repost
        itemPopup(item).findViewById(ViewIds.favoriteButton).performClick();
        waitFor("the like on the server", () -> activity(oid).contains("\"liked\":true"));
        itemPopup(item).findViewById(ViewIds.popup_comment_button).performClick();
        settle(100);
        choose("Reshare");
        waitFor("the share on the server", () -> activity(oid).contains("\"shared\":true"));
        itemPopup(item).findViewById(ViewIds.popup_flip_button).performClick();
        choose("Share with Comment");
        ComposeActivity compose = follow(section, ComposeActivity.class);
        // Sharing with a comment fills the link preview with the item's /pages/<oid>.html URL.
        assertTrue(compose.linkPreview.getText().toString().endsWith("/pages/" + oid + ".html"));
        Shadows.shadowOf(compose).setCurrentFocus(compose.textEditor);
        compose.textEditor.setText("Worth reading " + uid());
        compose.findViewById(ViewIds.D).performClick();
        waitFor("compose to finish", compose::isFinishing);
        // The comment is stored on the item's activity, and the user's feed holds a post linking
        // to the item's page.
        assertTrue(activity(oid).contains("Worth reading " + uid()));
        assertTrue(serverGet("/v1/users/updateFeed?sections=flipboard&userid=" + uid()).contains("/pages/" + oid + ".html"));
        itemPopup(item).findViewById(ViewIds.popup_read_row).performClick();
        SocialCardActivity card = follow(section, SocialCardActivity.class);
        waitFor("the repost", () -> texts(card.findViewById(ViewIds.cards)).contains("Worth reading " + uid()));
        String shown = texts(card.findViewById(ViewIds.cards));
        // Each card section is a heading followed by its people and text; the name repeats because
        // the like and the reshare are both this user's.
        assertTrue(shown, shown.contains("Liked|" + name + " shared a link|"));
        assertTrue(shown, shown.contains("Shared to My News|" + name + " and " + name + " shared links|"));
        assertTrue(shown, shown.contains("Reposts|" + name + "|Worth reading " + uid() + "|"));
        // The card tagged 1 holds the links row; its first child shows the server's avatar image.
        ViewGroup links = card.findViewById(ViewIds.cards).findViewWithTag(1).findViewById(ViewIds.card_links);
        assertTrue(imageUrl(links.getChildAt(0)).endsWith("/images/avatar.png"));
    }

    /** Mutes the item's author through its popup, as the user does. */
    static void muteAuthor(SectionActivity section, ItemView item) {
        itemPopup(item).findViewById(ViewIds.popup_share_button).performClick();
        // The row label depends on whether the section is editable: share_move_to if it is,
        // share_to_section if not.
        choose(section.getString(section.getSection().isEditable() ? flipboard.app.R.string.share_move_to : flipboard.app.R.string.share_to_section));
        latestDialog().findViewById(ViewIds.positiveButton).performClick();
    }

    @Test
    public void mute() throws Exception {
        TOCActivity toc = signUpAndReturn(launchThroughFirstRun());
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(3);
        // Pins the fourth item's author username, which the server checks below look for.
        assertEquals("omar.haddad", item.item.authorUsername.toString());
        muteAuthor(section, item);
        muteAuthor(section, itemViews(section.getContentView()).get(0));
        String state = "/v1/social/getState?type=user&userid=";
        // Mutes the authors of items 3 and 0, then waits for the second one on the server before
        // checking the first.
        waitFor("the muted authors on the server", () -> call(() -> serverGet(state + uid())).contains("ana.ruiz"));
        assertTrue(serverGet(state + uid()).contains("omar.haddad"));
        // The section now filters out the muted author's item locally as well.
        assertTrue(section.getSection().isFiltered(item.item));
        // Settings' Muted row lists both; unchecking one unmutes it when the screen is left
        SettingsActivity settings = SettingsJobsTest.openSettings(toc);
        SettingsJobsTest.clickRow(settings.findViewById(ViewIds.settingsList), SettingsJobsTest.row(settings, flipboard.app.StringIds.muteLabel));
        // Built by hand so the test can pause the mute screen itself; the changes are sent when
        // the screen is left.
        ActivityController<MuteActivity> muted = Robolectric.buildActivity(MuteActivity.class, Shadows.shadowOf(settings).getNextStartedActivity()).setup();
        MuteListAdapter rows = muted.get().muteAdapter;
        ListView list = muted.get().findViewById(ViewIds.list);
        // Three rows in all; rows 1 and 2 are the two muted authors in that order.
        assertEquals(3, rows.getCount());
        assertEquals("Ana Ruiz|Omar Haddad|", texts(rows.getView(1, null, list).findViewById(ViewIds.itemTitle)) + texts(rows.getView(2, null, list).findViewById(ViewIds.itemTitle)));
        // Unchecking row 2 and pausing unmutes that author on the server and stops the section
        // filtering the item.
        rows.getView(2, null, list).findViewById(ViewIds.muteCheckbox).performClick();
        muted.pause();
        waitFor("the unmute on the server", () -> !call(() -> serverGet(state + uid())).contains("omar.haddad"));
        assertTrue(serverGet(state + uid()).contains("ana.ruiz"));
        assertFalse(section.getSection().isFiltered(item.item));
    }

    @Test
    public void follow() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        signUp(toc);
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(3);
        itemPopup(item).findViewById(ViewIds.popup_share_button).performClick();
        // The popup's share button offers "Follow on My News"; its dialog names the item's author
        // before confirming.
        choose("Follow on My News");
        assertTrue(texts(latestDialog().findViewById(ViewIds.dialogMessage)).startsWith("Follow Omar Haddad with your "));
        latestDialog().findViewById(ViewIds.positiveButton).performClick();
        // The server's user info then lists the author's username with the "flipboard:" prefix.
        waitFor("the follow on the server", () -> call(() -> serverGet("/v1/flipboard/userInfo?userid=" + uid())).contains("flipboard:omar.haddad"));
    }

    @Test
    public void refusedCommentShowsFailure() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        signUp(toc);
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(3);
        String oid = item.item.id.toString();
        itemPopup(item).findViewById(ViewIds.popup_read_row).performClick();
        SocialCardActivity card = follow(section, SocialCardActivity.class);
        Shadows.shadowOf(card).setCurrentFocus(card.findViewById(ViewIds.comment_input));
        // Share is pressed with no comment text entered.
        card.findViewById(ViewIds.shareButton).performClick();
        // Waits for a showing dialog whose window contains the share-error title.
        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogTitle).getRootView()).contains(card.getString(flipboard.app.R.string.shareErrorTitle)));
        // The card tagged 0 is hidden, and the server still counts zero comments.
        assertEquals(View.GONE, card.findViewById(ViewIds.cards).findViewWithTag(0).getVisibility());
        assertTrue(activity(oid).contains("\"commentCount\":0"));
    }

    /** Hands the result the finished activity set back to the one that started it for a result. */
    static void returnResult(android.app.Activity from, android.app.Activity to) {
        // Waits for from to finish, then peeks the intent that to started for a result and
        // delivers from's result code and data to to. Calls must follow the chain from the
        // innermost screen outward.
        waitFor(from.getClass().getSimpleName() + " to finish", from::isFinishing);
        Intent started = Shadows.shadowOf(to).peekNextStartedActivityForResult().intent;
        Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    @Test
    public void readLater() throws Exception {
        TOCActivity toc = signUpAndReturn(launchThroughFirstRun());
        SectionActivity section = openSection(toc, "flipboard/section/news");
        ItemView item = itemViews(section.getContentView()).get(0);
        itemPopup(item).findViewById(ViewIds.popup_flip_button).performClick();
        choose("Read Later");
        latestDialog().findViewById(ViewIds.positiveButton).performClick();
        ReadLaterActivity readLater = follow(section, ReadLaterActivity.class);
        ListView services = readLater.findViewById(ViewIds.list);
        // Taps the first read-later service, which opens its login screen.
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        ServiceLoginActivity login = follow(readLater, ServiceLoginActivity.class);
        ((EditText) login.findViewById(ViewIds.user_name)).setText("reader" + uid() + "@example.com");
        ((EditText) login.findViewById(ViewIds.password)).setText("secret1");
        login.findViewById(ViewIds.ok_button).performClick();
        // The login result goes back to the read-later screen, whose result then goes back to the
        // section.
        returnResult(login, readLater);
        returnResult(readLater, section);
        waitFor("the saved toast", () -> ShadowToast.showedToast("Saved to Instapaper"));
        String saved = serverGet("/v1/users/updateFeed?sections=flipboard/section/news&limit=20&userid=" + uid());
        // Splits the feed text at the item's id and checks the rest of that line: in a reply
        // holding "\"id\":\"X\",\"isStarred\":true" then a line break, piece [1] up to the break
        // holds isStarred true. This relies on the server writing each item on its own line.
        assertTrue(saved.contains("\"id\":\"" + item.item.id + "\",") && saved.split("\"id\":\"" + item.item.id + "\"")[1].split("\n")[0].contains("\"isStarred\":true"));
    }

    /**
     * A supplier whose body may throw checked exceptions.
     */
    interface Call<T> { T run() throws Exception; }

    /**
     * Runs c and rethrows any exception as IllegalStateException, so server queries can sit inside
     * waitFor predicates.
     */
    static <T> T call(Call<T> c) {
        try {
            return c.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
