package flipboard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import flipboard.activities.FirstRunActivity;
import flipboard.activities.TOCActivity;
import flipboard.service.MainApp;

/**
 * Base of the tests that run the app as its host does: the manifest's Application under
 * HostApplication (server replacement on this machine), activities started from their intents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public abstract class HostTestCase {
    @After
    public void endApp() {
        // requests still under way finish with this test's app, not the next one
        settle(1000);
        // the app rejects a second instance in one process; each test starts it anew
        FlipboardApplication.instance = null;
        MainApp.instance = null;
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets background work and the main looper run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("nothing", () -> System.currentTimeMillis() >= end);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that the given one started, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        waitFor(cls.getSimpleName() + " to be started", () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    /** The first launch as a user makes it: launcher, first run with its preselected categories, Done. */
    public static TOCActivity launchThroughFirstRun() {
        TOCActivity launcher = open(TOCActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        FirstRunActivity firstRun = follow(launcher, FirstRunActivity.class);
        waitFor("config", () -> MainApp.instance.hasConfig());
        firstRun.doneSelecting(firstRun.getWindow().getDecorView());
        TOCActivity toc = follow(firstRun, TOCActivity.class);
        assertNotNull(toc);
        return toc;
    }
}
