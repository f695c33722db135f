/*
 * Checks that the update scheduler fetches config.json again once its cached file is two hours
 * old, and that a delayed scheduler leaves the file alone until the delay is cleared.
 */
package flipboard.service;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import flipboard.app.HostTestCase;

public class BackgroundPeriodicTest extends HostTestCase {
    @Test
    public void staleConfigIsFetchedAgain() {
        launchThroughFirstRun();
        File config = ((CachedRemoteFile) MainApp.instance.requests.get("config.json")).file;
        long stale = System.currentTimeMillis() - 2 * 3600000L;
        assertTrue(config.setLastModified(stale));
        // a delayed scheduler skips its runs
        MainApp.instance.getUpdateScheduler().delay(600000L);
        MainApp.instance.getUpdateScheduler().run();
        settle(500);
        // The one-second margin allows for rounding of the stored time; a fetch would move it to
        // about now.
        assertTrue(config.lastModified() <= stale + 1000);
        MainApp.instance.getUpdateScheduler().delay(0L);
        MainApp.instance.getUpdateScheduler().run();
        waitFor("a fresh config", () -> config.lastModified() > System.currentTimeMillis() - 60000L);
    }
}
