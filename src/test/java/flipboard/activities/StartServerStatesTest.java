/*
 * Tests of startup against a ContentServer of its own, which serves a temporary copy of four stub
 * data files and an empty sections folder, and holds config.json and services.json back. A test
 * lets the app through by releasing a path, or first rewrites config.json through publish to add
 * update or rating members; after each test holdConfigAgain leaves both paths held, so the next
 * test starts waiting again. waitForDialog matches the latest dialog by its message text, and
 * relaunch reopens the launcher past the first run. The tests cover the wait for the config, its
 * failure and offline states, the upgrade and rate prompts, and first runs that fail.
 */
package flipboard.activities;

import static flipboard.activities.StartJobsTest.findText;
import static flipboard.activities.StartJobsTest.launcher;
import static flipboard.activities.StartJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;
import flipboard.app.StringIds;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;
import stubserver.ContentServer;

/** A server of its own, without content, that is slow to publish its config.json and services.json. */
public class StartServerStatesTest extends HostTestCase {
    static File data;
    static String config;

    @BeforeClass
    public static void slowServer() throws IOException {
        data = Files.createTempDirectory("start-states").toFile();
        // The server has a sections folder but no section files, so sections load no content.
        new File(data, "sections").mkdir();
        for (String name : new String[] {"config.json", "services.json", "contentGuide.json", "popularSearches.json"}) {
            Files.copy(new File("stubs/server/data", name).toPath(), new File(data, name).toPath());
        }
        // The unmodified config text is kept, so each publish edits the original and not an
        // earlier published copy.
        config = new String(Files.readAllBytes(new File(data, "config.json").toPath()), StandardCharsets.UTF_8);
        // Tests build expected links from getBaseUrl, the address of this server.
        HostApplication.server = ContentServer.start(0, data);
        // Until these paths are released their requests get no answer, and the app keeps waiting
        // for its config and service list.
        HostApplication.server.hold("/config.json");
        HostApplication.server.hold("/services.json");
    }

    @After
    public void holdConfigAgain() {
        for (String path : new String[] {"/config.json", "/services.json"}) {
            // Releasing and then holding leaves the path held for the next test, whether this test
            // released it or not.
            HostApplication.server.release(path);
            HostApplication.server.hold(path);
        }
    }

    /** The server publishes its config.json with the given members added. */
    static void publish(String members) throws IOException {
        // replaceFirst puts the members right after the first opening brace, so they must end with
        // a comma: "\"A\":\"1\"," turns {"x":1} into {"A":"1","x":1}.
        Files.write(new File(data, "config.json").toPath(), config.replaceFirst("\\{", "{" + members).getBytes(StandardCharsets.UTF_8));
        HostApplication.server.release("/config.json");
        // Returns only once the app has loaded the published config.
        waitFor("config", () -> MainApp.instance.hasConfig());
    }

    static Dialog waitForDialog(int message) {
        // message is a string resource id, resolved to its text so the dialog can be matched by
        // what it shows.
        String text = RuntimeEnvironment.getApplication().getString(message);
        // Only the latest dialog counts, and it must be showing and contain the text, so an
        // earlier dialog cannot satisfy the wait.
        waitFor("dialog " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** The launcher again, after the first run. */
    static TOCActivity relaunch() {
        // With the first launch cleared, the launcher skips the first run; without a config it
        // goes to InitialConfigLoadActivity instead.
        MainApp.instance.clearFirstLaunch();
        return open(TOCActivity.class, launcher());
    }

    @Test
    public void launchWaitsForTheConfig() {
        TOCActivity launcher = relaunch();
        assertTrue(launcher.isFinishing());
        InitialConfigLoadActivity wait = follow(launcher, InitialConfigLoadActivity.class);
        // The loading dialog shows while config.json is still held, as the next assertion
        // confirms.
        Dialog waiting = waitForDialog(StringIds.loadingConfigMessage);
        assertFalse(MainApp.instance.hasConfig());
        HostApplication.server.release("/config.json");
        TOCActivity toc = follow(wait, TOCActivity.class);
        assertTrue(MainApp.instance.hasConfig());
        assertTrue(wait.isFinishing());
        assertFalse(waiting.isShowing());
        assertFalse(toc.isFinishing());
        // Once the TOC has opened, no pending intent is left behind.
        assertNull(MainApp.instance.getPendingIntent());
    }

    @Test
    public void configWaitErrors() {
        InitialConfigLoadActivity wait = follow(relaunch(), InitialConfigLoadActivity.class);
        // Cancelling the loading dialog turns it into the failure dialog.
        waitForDialog(StringIds.loadingConfigMessage).cancel();
        waitForDialog(StringIds.configLoadFailedMessage);
        // About two seconds after the failure dialog the wait screen finishes by itself.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(wait.isFinishing());

        // A no-connectivity broadcast makes the next relaunch show the no-network message instead
        // of waiting.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        InitialConfigLoadActivity offline = follow(relaunch(), InitialConfigLoadActivity.class);
        waitForDialog(StringIds.noNetworkMessage);
        assertFalse(MainApp.instance.hasConfig());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void startupOffersTheNewVersion() throws IOException {
        // The URL the upgrade button must open, served by this test's server.
        String download = HostApplication.server.getBaseUrl() + "/web/app.html";
        publish("\"AppLatestVersion\":\"99.0\",\"AppUpdateAlertTitle\":\"New version\",\"AppUpdateAlertMessage\":\"Version 99 is out\",\"AppDownloadURL\":\"" + download + "\",");
        // launchCount is set before the relaunch, which reads it on start.
        MainApp.instance.prefs.edit().putInt("launchCount", 5).commit();
        TOCActivity toc = relaunch();
        waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Version 99 is out"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // An optional upgrade keeps its cancel button.
        assertTrue(findText(dialog, toc.getString(StringIds.cancel)).isShown());
        findText(dialog, toc.getString(StringIds.upgrade)).performClick();
        // The upgrade button starts an ACTION_VIEW intent for AppDownloadURL.
        Intent store = Shadows.shadowOf(toc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(download, store.getDataString());
    }

    @Test
    public void expiredVersionOffersNoCancel() throws IOException {
        // AppMinimumVersion above the running version makes the update required rather than
        // optional.
        publish("\"AppMinimumVersion\":\"99.0\",\"AppUpdateRequiredAlertTitle\":\"Update required\",\"AppUpdateRequiredAlertMessage\":\"This version expired\",");
        MainApp.instance.prefs.edit().putInt("launchCount", 5).commit();
        TOCActivity toc = relaunch();
        waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("This version expired"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(dialog, toc.getString(StringIds.upgrade)).isShown());
        View cancel = findText(dialog, toc.getString(StringIds.cancel));
        // A required update offers no visible cancel button, whether the button is hidden or
        // missing.
        assertTrue(cancel == null || !cancel.isShown());
    }

    @Test
    public void ratePromptWhenDue() throws IOException {
        publish("\"AppDownloadURL\":\"" + HostApplication.server.getBaseUrl() + "/web/app.html\",");
        // 8 × 86,400,000 ms = 691,200,000 ms, eight days before now.
        long eightDaysAgo = System.currentTimeMillis() - 8 * 86400000L;
        // Eleven launches (12 − 1) and eight days have passed since the last rate record, so the
        // prompt is due.
        MainApp.instance.prefs.edit().putInt("launchCount", 12).putInt("rate_launch", 1).putLong("rate_time", eightDaysAgo).commit();
        relaunch();
        View dialog = waitForDialog(StringIds.rate_title).getWindow().getDecorView();
        findText(dialog, RuntimeEnvironment.getApplication().getString(StringIds.rate_no)).performClick();
        // Answering no stores "no" and moves rate_launch up to the current launch count.
        assertEquals("no", MainApp.instance.prefs.getString("rate_state", null));
        assertEquals(MainApp.instance.prefs.getInt("launchCount", 0), MainApp.instance.prefs.getInt("rate_launch", 0));
    }

    @Test
    public void firstRunWithNothingToShowGivesTheErrorDialog() throws IOException {
        // Both files are released, so the first run has config and services but the sections have
        // no content.
        HostApplication.server.release("/config.json");
        HostApplication.server.release("/services.json");
        FirstRunActivity firstRun = StartJobsTest.openFirstRun();
        // Done with the preselected category fails to load content and shows the error dialog.
        StartJobsTest.doneButton(firstRun).performClick();
        View dialog = waitForDialog(StringIds.loadErrorMessage).getWindow().getDecorView();
        assertFalse(firstRun.isFinishing());
        assertTrue(MainApp.instance.isFirstLaunch());
        findText(dialog, firstRun.getString(StringIds.helpButton)).performClick();
        // The help button opens /web/help.html on this server.
        assertEquals(HostApplication.server.getBaseUrl() + "/web/help.html", Shadows.shadowOf(firstRun).getNextStartedActivity().getDataString());
    }

    @Test
    public void reloginBeforeTheServiceListNamesTheService() {
        // Only config.json is released; services.json stays held.
        HostApplication.server.release("/config.json");
        FirstRunActivity firstRun = follow(open(TOCActivity.class, launcher()), FirstRunActivity.class);
        waitFor("config", () -> MainApp.instance.hasConfig());
        // the first run's twitter section answers "relogin" while the service list is still on its way
        StartJobsTest.categoryTile(firstRun, "Technology").performClick();
        StartJobsTest.doneButton(firstRun).performClick();
        waitFor("the login prompt", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Log in to twitter"));
        // the built-in read-later entries are named too
        assertEquals(firstRun.getString(StringIds.readability), MainApp.instance.getServiceInfo(FlipboardUri.of("readability")).getTitle());
    }
}
