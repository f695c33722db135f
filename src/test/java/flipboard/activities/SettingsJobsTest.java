/*
 * Robolectric tests that drive the settings screen and the screens it opens as a user would, by
 * clicking list rows, dialog entries, buttons and options-menu items, then check the stored
 * preferences, row subtitles, started intents and server replies. Static helpers find a settings
 * row by predicate, title or string id, click rows and dialog lists, press a button by its text
 * and pick menu entries by title; SocialJobsTest reuses openSettings, row and clickRow. State is
 * shared through MainApp.instance and the "flipboard_settings" preferences. Tests that need the
 * developer rows or the Debug and report-issue menu entries first call enableFlipster on the TOC,
 * then open settings.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import flipboard.app.HostApplication;
import flipboard.app.HostImageDecoder;
import flipboard.app.HostTestCase;
import flipboard.app.StringIds;
import flipboard.analytics.DownloadCache;
import flipboard.app.ViewIds;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.util.Logger2;

/**
 * Registers HostImageDecoder as a Robolectric shadow for every test in this class.
 */
@Config(shadows = HostImageDecoder.class)
public class SettingsJobsTest extends HostTestCase {

    /**
     * Clicks the TOC's options-menu item whose id is 2, then hands over to follow to get the
     * settings activity that click started.
     */
    static SettingsActivity openSettings(TOCActivity toc) {
        Shadows.shadowOf(toc).clickMenuItem(2);
        return follow(toc, SettingsActivity.class);
    }

    /**
     * Scans adapter positions from 0 upward and returns the first item the predicate accepts. If
     * titles match at positions 4 and 9, this gives 4. A missing row throws AssertionError, so a
     * test fails at once instead of clicking position -1.
     */
    static int row(SettingsActivity s, Predicate<SettingsItem> which) {
        for (int i = 0; i < s.adapter.getCount(); i++) {
            if (which.test(s.adapter.getItemAt(i))) return i;
        }
        throw new AssertionError("no such settings row");
    }

    static int row(SettingsActivity s, String title) {
        // Calls title.equals, not item.title.equals, so rows with a null title are skipped without
        // throwing; title itself must not be null.
        return row(s, item -> title.equals(item.title));
    }

    static int row(SettingsActivity s, int titleId) {
        // Resolves the id through the activity's resources, so the match uses the same text the
        // row displays.
        return row(s, s.getString(titleId));
    }

    static void clickRow(ListView list, int position) {
        // Builds a fresh row view with a null convertView and passes the position as both position
        // and id, so item-click listeners get the same numbers a real tap on that row would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Picks an entry of the list in the dialog on screen. */
    static void choose(int which) {
        // Positions are zero-based, so choose(2) taps the third entry of the latest dialog's list.
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogList), which);
    }

    static void clickButton(Activity a, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for views whose text equals the resolved string.
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so an ambiguous label fails instead of clicking the wrong
        // view.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    static String title(Dialog d) {
        // String.valueOf turns a null title into the text "null" rather than throwing.
        return String.valueOf(((TextView) d.findViewById(ViewIds.dialogTitle)).getText());
    }

    static void selectMenu(Activity a, String title) {
        // Builds a fresh menu and lets the activity fill it, so entries that only appear in
        // developer mode are missing unless that mode is on.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                // Dispatches only the first item whose title matches, then returns so fail is
                // never reached.
                a.onOptionsItemSelected(item);
                return;
            }
        }
        fail("no menu item " + title);
    }

    @Test
    public void settingsSavesRowsAndFontSize() {
        SettingsActivity s = openSettings(launchThroughFirstRun());
        ListView list = s.findViewById(ViewIds.settingsList);
        // Gets the fullscreen row's checkbox from a newly built row view; a fresh user starts with
        // it unchecked.
        CheckBox fullscreen = s.adapter.getView(row(s, StringIds.fullscreenLabel), null, list).findViewById(ViewIds.settingsItemCheckbox);
        assertFalse(fullscreen.isChecked());
        fullscreen.performClick();
        // Mode 0 is Context.MODE_PRIVATE; this is the same preference file the other tests write
        // to.
        SharedPreferences prefs = s.getSharedPreferences("flipboard_settings", 0);
        assertTrue(prefs.getBoolean("fullscreen", false));
        // Clicking the checkbox both stores the preference and sets FLAG_FULLSCREEN on the live
        // window, checked here with a bitwise AND.
        assertTrue((s.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        int font = row(s, StringIds.fontSizeLabel);
        assertEquals(s.getString(StringIds.fontSize100), s.adapter.getItemAt(font).getSubtitle());
        clickRow(list, font);
        // The third entry of the font dialog stores 125, and the row subtitle switches from the
        // 100 label to the 125 label.
        choose(2);
        assertEquals(125, prefs.getInt("font_size", 0));
        assertEquals(s.getString(StringIds.fontSize125), s.adapter.getItemAt(font).getSubtitle());
        // leaving now would exit the app for the new size
        assertNotEquals(s.fontSizeIndex, s.getFontSizeIndex());
    }

    @Test
    public void settingsRowsShowStateAndOpenTheirScreens() {
        SettingsActivity s = openSettings(launchThroughFirstRun());
        ListView list = s.findViewById(ViewIds.settingsList);
        // Each pair holds a row's title id and the subtitle a fresh user sees on it. The screens
        // array gives the activity each row starts, so index i in both arrays must describe the
        // same row.
        int[][] rows = {{StringIds.readLaterLabel, StringIds.readLaterNone}, {StringIds.muteLabel, StringIds.mutedNone}, {StringIds.widgetLabel, StringIds.widgetIntervalOff}};
        Class<?>[] screens = {ReadLaterActivity.class, MuteActivity.class, WidgetConfigActivity.class};
        for (int i = 0; i < rows.length; i++) {
            int row = row(s, rows[i][0]);
            assertEquals(s.getString(rows[i][1]), s.adapter.getItemAt(row).getSubtitle());
            clickRow(list, row);
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // activity its own click started.
            assertEquals(screens[i].getName(), Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
        int guide = row(s, StringIds.contentGuideLabel);
        // The expected subtitle is the default tab's display name when one is set, and the default
        // content-guide string otherwise.
        String edition = MainApp.instance.defaultTab != null ? MainApp.instance.defaultTab.displayName : s.getString(StringIds.contentGuideDefault);
        assertEquals(edition, s.adapter.getItemAt(guide).getSubtitle());
        clickRow(list, guide);
        assertEquals(SwitchContentGuideActivity.class.getName(), Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /** Connects twitter as the user does on the service's sign-in page in the login web view. */
    static void connectTwitter(Activity from, String name) throws Exception {
        // Opens the login screen for the "twitter" service, whose web view loads the test server's
        // sign-in page.
        ServiceLoginActivity login = open(ServiceLoginActivity.class, new Intent(from, ServiceLoginActivity.class).putExtra("service", "twitter"));
        WebView web = login.findViewById(ViewIds.webinterface);
        // Reads the URL the web view last loaded from its shadow, so the form can be posted
        // straight to that same page.
        URL page = new URL(Shadows.shadowOf(web).getLastLoadedUrl());
        HttpURLConnection c = (HttpURLConnection) page.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body is the page's own query plus the credentials, form-encoded. The name is
        // appended unescaped, so callers must pass only URL-safe characters.
        c.getOutputStream().write((page.getQuery() + "&username=" + name + "&password=bird-pass").getBytes(StandardCharsets.UTF_8));
        Matcher link = Pattern.compile("href=\"(flipboard://loginResult[^\"]*)\"").matcher(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(link.find());
        // Inside an HTML attribute '&' is written as "&amp;", so it is turned back before the link
        // is handed to the web view client, as if the page had navigated there.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        // Returns only once the user holds a twitter account, so callers can open settings and
        // find its row.
        waitFor("the twitter account", () -> MainApp.instance.getUser().getAccount("twitter") != null);
    }

    @Test
    public void connectedServiceRowOpensItsSettings() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        // Appends nanoTime modulo 100000 to the name: a reading ending in 1234567 gives
        // "settings-bird34567". The name varies from run to run, so it is unlikely to match one
        // signed up earlier.
        String name = "settings-bird" + System.nanoTime() % 100000;
        connectTwitter(toc, name);
        SettingsActivity s = openSettings(toc);
        // The row is found by the service's display title from its service info, not by a string
        // id.
        int twitter = row(s, MainApp.instance.getServiceInfo(FlipboardUri.of("twitter")).getTitle());
        assertEquals(name, s.adapter.getItemAt(twitter).getSubtitle());
        // The row's icon comes from the test server, at its /images/technology.png path.
        assertEquals(HostApplication.server.getBaseUrl() + "/images/technology.png", s.adapter.getItemAt(twitter).imageUrl);
        clickRow((ListView) s.findViewById(ViewIds.settingsList), twitter);
        ServiceSettingsActivity settings = follow(s, ServiceSettingsActivity.class);
        // The service-settings screen gets the account id and the username through intent extras.
        assertEquals("twitter", settings.getIntent().getStringExtra("account_id"));
        assertEquals(name, settings.getIntent().getStringExtra("account_username"));
    }

    @Test
    public void leavingSettingsKeepsTheApp() {
        TOCActivity toc = launchThroughFirstRun();
        // a text override mode kept from an earlier visit; only a change made in this visit restarts the app
        toc.getSharedPreferences("flipboard_settings", 0).edit().putInt("text_override_mode", 3).commit();
        // The started intent is built into a controller by hand instead of using follow, so the
        // test can call pause itself; setup runs create, start and resume.
        Shadows.shadowOf(toc).clickMenuItem(2);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(toc).getNextStartedActivity()).setup();
        settings.pause();
        // With nothing changed in this visit, pausing settings must leave the TOC running.
        assertFalse(toc.isFinishing());
    }

    @Test
    public void cacheSizeIsSavedOnBack() {
        SettingsActivity s = openSettings(launchThroughFirstRun());
        ListView list = s.findViewById(ViewIds.settingsList);
        int cacheRow = row(s, StringIds.cacheLabel);
        clickRow(list, cacheRow);
        CacheConfigActivity cache = follow(s, CacheConfigActivity.class);
        // Row 2 of the cache screen opens a size dialog, and entry 2 of that dialog sets cacheSize
        // to "128MB".
        ListView rows = cache.findViewById(ViewIds.cache_config_list);
        clickRow(rows, 2);
        choose(2);
        assertEquals("128MB", cache.cacheSize);
        // Pressing back after a change shows a confirm dialog; its positive button saves the size
        // and finishes the screen.
        cache.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(ViewIds.positiveButton).performClick();
        assertTrue(cache.isFinishing());
        assertEquals("128MB", cache.prefs.getString("cache_size", null));
        // The settings cache row's subtitle ends with the new size once the cache screen has saved
        // it.
        assertTrue(s.adapter.getItemAt(cacheRow).getSubtitle().endsWith(", 128MB"));
    }

    @Test
    public void cacheLeavesUnchangedOrOnCancel() {
        SettingsActivity s = openSettings(launchThroughFirstRun());
        clickRow((ListView) s.findViewById(ViewIds.settingsList), row(s, StringIds.cacheLabel));
        // Peeks the intent without consuming it, so the same cache screen can be opened again
        // later in this test.
        Intent cacheIntent = Shadows.shadowOf(s).peekNextStartedActivity();
        CacheConfigActivity cache = follow(s, CacheConfigActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        cache.onBackPressed();
        assertTrue(cache.isFinishing());
        // Pressing back with no changes finishes the screen at once; the latest dialog is still
        // the one from before, so no confirm dialog appeared.
        assertSame(before, ShadowDialog.getLatestDialog());

        cache = open(CacheConfigActivity.class, cacheIntent);
        // Row 3 shows a confirm dialog right away; its negative button finishes the screen, leaves
        // the downloads directory in place and stores neither cache key.
        clickRow((ListView) cache.findViewById(ViewIds.cache_config_list), 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(cache.getString(StringIds.cache_confirm_message), String.valueOf(((TextView) confirm.findViewById(ViewIds.dialogMessage)).getText()));
        confirm.findViewById(ViewIds.negativeButton).performClick();
        assertTrue(cache.isFinishing());
        assertTrue(DownloadCache.instance.getDownloadsDir().isDirectory());
        assertFalse(cache.prefs.contains("cache_size") || cache.prefs.contains("cache_location"));
    }

    /** Turns developer mode on as the user does: the drawer's search for a query the server's data lists. */
    static void enableFlipster(TOCActivity toc) {
        // Opens the content drawer and its search field, then sends "flipster" with the IME search
        // action, as a user typing the query would.
        ContentDrawerActivity drawer = GuideJobsTest.openDrawer(toc);
        drawer.onSearchRequested();
        EditText field = GuideJobsTest.page(drawer).findViewById(ViewIds.search_field);
        field.setText("flipster");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Developer mode is on once this toast has shown, so callers may rely on the developer
        // rows and menu entries after this returns.
        waitFor("the flipster toast", () -> ShadowToast.showedToast("Flipster enabled. You can disable it in Settings."));
    }

    @Test
    public void developerRowsStoreServerAndLocale() {
        TOCActivity toc = launchThroughFirstRun();
        enableFlipster(toc);
        SettingsActivity s = openSettings(toc);
        ListView list = s.findViewById(ViewIds.settingsList);
        int server = row(s, StringIds.serverUrlLabel);
        // A developer row: its subtitle shows the test server's base URL.
        assertEquals(HostApplication.server.getBaseUrl(), s.adapter.getItemAt(server).getSubtitle());
        clickRow(list, server);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(ViewIds.dialogContent)).getChildAt(0)).setText("  ");
        dialog.findViewById(ViewIds.positiveButton).performClick();
        assertEquals(SettingsActivity.DEFAULT_SERVER_URL, s.prefs.getString("server_baseurl", null));
        assertEquals(SettingsActivity.DEFAULT_SERVER_URL, s.adapter.getItemAt(server).getSubtitle());
        assertTrue(s.restartNeeded);

        // This row is matched by a literal title rather than a string id.
        int locale = row(s, "Locale Override");
        clickRow(list, locale);
        // Entry 5 stores "fr_FR" and marks a relaunch as needed; entry 0, chosen next, removes the
        // key entirely instead of storing a value.
        choose(5);
        assertEquals("fr_FR", s.prefs.getString("locale_override", null));
        assertEquals("fr_FR", s.adapter.getItemAt(locale).getSubtitle());
        assertTrue(s.relaunchNeeded);
        clickRow(list, locale);
        choose(0);
        assertFalse(s.prefs.contains("locale_override"));

        // the RSS template rows' "Default" gives the config's templates
        for (String[] template : new String[][] {{"RSS CSS", "/web/rss.css"}, {"RSS HTML", "/web/rss.html"}}) {
            clickRow(list, row(s, template[0]));
            Dialog rss = ShadowDialog.getLatestDialog();
            // The neutral button fills the edit text with the server's base URL plus the template
            // path, and the row's subtitle shows the same URL.
            rss.findViewById(ViewIds.neutralButton).performClick();
            assertEquals(HostApplication.server.getBaseUrl() + template[1], String.valueOf(((EditText) ((ViewGroup) rss.findViewById(ViewIds.dialogContent)).getChildAt(0)).getText()));
            assertEquals(HostApplication.server.getBaseUrl() + template[1], s.adapter.getItemAt(row(s, template[0])).getSubtitle());
        }

        // The logging row is found by its preference key; its checkbox switches the "flap" logger
        // on.
        int log = row(s, item -> "log_flap".equals(item.prefKey));
        assertFalse(Logger2.getLogger("flap").isEnabled());
        s.adapter.getView(log, null, list).findViewById(ViewIds.settingsItemCheckbox).performClick();
        assertTrue(Logger2.getLogger("flap").isEnabled());

        // Turning developer mode off also drops the report-issue and Debug entries from a newly
        // built TOC menu.
        clickRow(list, row(s, "Disable Flipster"));
        assertFalse(MainApp.instance.flipsterEnabled);
        RoboMenu menu = new RoboMenu(toc);
        toc.onCreateOptionsMenu(menu);
        assertTrue(menu.findMenuItem(toc.getString(StringIds.reportIssue)) == null && menu.findMenuItem("Debug") == null);
    }

    @Test
    public void aboutOpensTermsAndBugEmail() throws Exception {
        SettingsActivity s = openSettings(launchThroughFirstRun());
        clickRow((ListView) s.findViewById(ViewIds.settingsList), row(s, StringIds.versionLabel));
        AboutActivity about = follow(s, AboutActivity.class);
        // The about screen shows the app's device id exactly.
        assertEquals(MainApp.instance.getDeviceId(), String.valueOf(((TextView) about.findViewById(ViewIds.device_id)).getText()));

        clickButton(about, flipboard.app.R.string.about_terms);
        // The terms button opens a detail screen on the server's /web/terms.html page.
        DetailActivity terms = follow(about, DetailActivity.class);
        assertEquals(HostApplication.server.getBaseUrl() + "/web/terms.html", terms.getIntent().getStringExtra("detail_open_url"));

        // the device's chooser
        ComponentName chooserApp = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
        chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a chooser activity with a matching filter in the shadow package manager, so
        // the bug-report chooser intent has an activity to resolve to.
        Shadows.shadowOf(about.getPackageManager()).addActivityIfNotPresent(chooserApp);
        Shadows.shadowOf(about.getPackageManager()).addIntentFilterForActivity(chooserApp, chooserFilter);
        clickButton(about, flipboard.app.R.string.about_bug_report);
        Intent chooser = Shadows.shadowOf(about).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT; it sends several attachments at once,
        // three streams here.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(about.getString(StringIds.bug_report_text), mail.getStringExtra(Intent.EXTRA_TEXT));
        List<?> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, files.size());
    }

    static ReportIssueActivity openReport() {
        // Each report test starts from a fresh launch with developer mode on, since the
        // report-issue menu entry only exists then.
        TOCActivity toc = launchThroughFirstRun();
        enableFlipster(toc);
        selectMenu(toc, toc.getString(StringIds.reportIssue));
        return follow(toc, ReportIssueActivity.class);
    }

    static EditText field(ReportIssueActivity r, int rowId) {
        // Each form row holds its edit text as the second child (index 1) of the row view.
        return (EditText) ((ViewGroup) r.findViewById(rowId)).getChildAt(1);
    }

    @Test
    public void reportIssueIsSent() {
        ReportIssueActivity r = openReport();
        r.emailField.setText("settings-report@example.com");
        field(r, ViewIds.summary_row).setText("Pages flip twice");
        field(r, ViewIds.details_row).setText("After a refresh");
        clickButton(r, StringIds.send);
        // Sending is finished once the exit dialog has become the latest dialog.
        waitFor("the report to be sent", () -> ShadowDialog.getLatestDialog() == r.exitDialog);
        assertTrue(r.exitDialog.isShowing());
        // The address just used is stored first in the saved list of previously used addresses.
        assertTrue(r.prefs.getString("reporting_issue_previously_used_email_addresses", "").startsWith("settings-report@example.com"));
    }

    @Test
    public void reportIssueNeedsEmailAndSummary() {
        ReportIssueActivity r = openReport();
        clickButton(r, StringIds.send);
        // With no email, sending stops at a toast and the progress dialog is never shown.
        assertEquals(r.getString(StringIds.report_issue_email_required), ShadowToast.getTextOfLatestToast());
        assertFalse(r.progressDialog.isShowing());

        r.emailField.setText("settings-nosummary@example.com");
        clickButton(r, StringIds.send);
        // With an email but no summary, a dialog different from the progress dialog appears; its
        // title carries the unsent message.
        waitFor("the unsent dialog", () -> ShadowDialog.getLatestDialog() != r.progressDialog);
        assertEquals(r.getString(StringIds.reporting_issue_unsent_dialog_message), title(ShadowDialog.getLatestDialog()));
        assertFalse(r.progressDialog.isShowing());
    }

    @Test
    public void debugMenuDeletesSectionItems() {
        TOCActivity toc = launchThroughFirstRun();
        // Waits until some section has items, so the deletion below has something to remove.
        waitFor("items", () -> MainApp.instance.getUser().sections.stream().anyMatch(x -> x.getItems() != null && !x.getItems().isEmpty()));
        enableFlipster(toc);
        selectMenu(toc, "Debug");
        assertEquals("Select debug option", title(ShadowDialog.getLatestDialog()));
        // Entry 18 of the Debug dialog empties the items of each of the user's sections, which the
        // loop below checks one by one.
        choose(18);
        for (Section section : MainApp.instance.getUser().sections) {
            assertTrue(section.getItems().isEmpty());
        }
    }
}
