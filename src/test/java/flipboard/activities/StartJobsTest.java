/*
 * Robolectric tests of app startup. Launching the launcher intent opens TOCActivity, which on a
 * first launch finishes and hands over to FirstRunActivity; there, category tiles and the forward
 * button build the user's sections before the TOC opens. The static helpers walk view trees to
 * collect or find shown text and to reach tiles and the done button; StartServerStatesTest and
 * TocJobsTest reuse several of them. openFirstRun also waits for the config and the twitter
 * service, so tests that click tiles start from a loaded app. Every test reads and changes the
 * shared MainApp.instance and its prefs.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import flipboard.app.HostTestCase;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.FLStaticTextView;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.User;

public class StartJobsTest extends HostTestCase {
    /**
     * The MAIN action with the LAUNCHER category, so TOCActivity starts as a tap on the home
     * screen icon starts it.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** The texts a view shows, its children's included. */
    static List<String> texts(View v) {
        // Pre-order walk: a view's own text comes before its children's, so the list follows the
        // order of the view tree.
        List<String> out = new ArrayList<String>();
        if (v instanceof TextView) {
            // String.valueOf turns a null text into the string "null" instead of throwing.
            out.add(String.valueOf(((TextView) v).getText()));
        } else if (v instanceof FLStaticTextView) {
            out.add(String.valueOf(((FLStaticTextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first TextView in pre-order whose text equals the given text exactly, or null;
     * unlike texts, it does not look at FLStaticTextView.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View categoryTile(FirstRunActivity firstRun, String title) {
        // The tile is taken to be the parent of its title label; if no TextView shows the title,
        // findText returns null and this throws NullPointerException.
        return (View) findText(firstRun.getWindow().getDecorView(), title).getParent();
    }

    static View doneButton(FirstRunActivity firstRun) {
        return firstRun.getWindow().getDecorView().findViewById(ViewIds.flip_forward_button);
    }

    static FirstRunActivity openFirstRun() {
        FirstRunActivity firstRun = follow(open(TOCActivity.class, launcher()), FirstRunActivity.class);
        // follow returns as soon as FirstRunActivity starts, while config and services load in the
        // background; waiting here lets later steps rely on both.
        waitFor("config and services", () -> MainApp.instance.hasConfig() && MainApp.instance.hasService("twitter"));
        return firstRun;
    }

    @Test
    public void firstLaunchRedirectsToFirstRun() {
        TOCActivity launcher = open(TOCActivity.class, launcher());
        // On a first launch the TOC finishes at once and starts the first run in its place.
        assertTrue(launcher.isFinishing());
        FirstRunActivity firstRun = follow(launcher, FirstRunActivity.class);
        assertFalse(firstRun.isFinishing());
        List<String> shown = texts(firstRun.getWindow().getDecorView());
        // The list is passed as the failure message, so a failing run prints what the screen did
        // show.
        assertTrue(shown.toString(), shown.contains("News") && shown.contains("Design"));
        assertTrue(MainApp.instance.isFirstLaunch());
    }

    @Test
    public void launchOpensTheTocOfTheUsersSections() {
        launchThroughFirstRun();
        assertFalse(MainApp.instance.isFirstLaunch());
        // The count is read after the first run, so the relaunch below can be compared with it.
        int launches = MainApp.instance.prefs.getInt("launchCount", 0);
        settle(50);
        TOCActivity toc = open(TOCActivity.class, launcher());
        assertFalse(toc.isFinishing());
        // No started activity means this launch did not redirect to the first run again.
        assertNull(Shadows.shadowOf(toc).peekNextStartedActivity());
        waitFor("the News tile", () -> texts(toc.getWindow().getDecorView()).contains("News"));
        // back within the config's session interval: the same session, no new launch
        assertEquals(launches, MainApp.instance.prefs.getInt("launchCount", 0));
    }

    @Test
    public void firstRunBuildsTheTocFromTheChosenCategories() {
        FirstRunActivity firstRun = openFirstRun();
        // News is selected from the start (see the next test), so this click adds Technology to
        // it; Science stays unchosen and is checked as absent below.
        categoryTile(firstRun, "Technology").performClick();
        doneButton(firstRun).performClick();
        follow(firstRun, TOCActivity.class);
        User user = MainApp.instance.getUser();
        Section tech = user.getSectionByIdentifier("flipboard/section/technology");
        assertNotNull(tech);
        // Items arrive after the TOC opens, so the test waits for at least one.
        waitFor("technology items", () -> tech.getItems() != null && tech.getItems().size() > 0);
        assertTrue(user.getVisibleSections().contains(user.getSectionByIdentifier("flipboard/section/news")));
        assertNull(user.getSectionByIdentifier("flipboard/section/science"));
        // the known service of DefaultSections follows the first two categories, hidden
        Section twitter = user.getSectionByIdentifier("twitter");
        assertNotNull(twitter);
        assertFalse(user.getVisibleSections().contains(twitter));
        assertFalse(MainApp.instance.isFirstLaunch());
    }

    @Test
    public void firstRunWithNothingSelectedBuildsNothing() {
        FirstRunActivity firstRun = openFirstRun();
        // Done starts enabled because News is preselected; clicking News clears the only selection
        // and disables it.
        assertTrue(doneButton(firstRun).isEnabled());
        categoryTile(firstRun, "News").performClick();
        assertFalse(doneButton(firstRun).isEnabled());
        // The handler is called directly, to check that an empty selection builds nothing.
        firstRun.doneSelecting(doneButton(firstRun));
        settle(500);
        // No building dialog, no finish, no next activity and no section: the empty selection is
        // ignored and the first launch stays pending.
        assertNull(firstRun.buildingDialog);
        assertFalse(firstRun.isFinishing());
        assertNull(Shadows.shadowOf(firstRun).peekNextStartedActivity());
        assertNull(MainApp.instance.getUser().getSectionByIdentifier("flipboard/section/news"));
        assertTrue(MainApp.instance.isFirstLaunch());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void compatibilityWarningOnABigScreen() {
        // The flag is static and outlives each test in the same JVM, so it is reset before this
        // launch.
        FlipboardActivity.sessionStarted = false;
        FirstRunActivity firstRun = follow(open(TOCActivity.class, launcher()), FirstRunActivity.class);
        // Runs the tasks posted on the main looper within the next 1600 ms, among them the warning
        // dialog.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(firstRun.getString(StringIds.screenTooBigWarning)));
        // A positive value is stored once the warning has been shown.
        assertTrue(firstRun.prefs.getLong("warned_screen", 0) > 0);
    }
}
