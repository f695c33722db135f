/*
 * After a first-run launch, waits until the usage tracker has written entries and forces an
 * upload. It then checks that the pending index falls back to zero and that the first pending file
 * is gone from the usage directory.
 */
package flipboard.analytics;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import flipboard.app.HostTestCase;

public class BackgroundUsageTest extends HostTestCase {
    @Test
    public void usageIsUploaded() {
        launchThroughFirstRun();
        UsageTracker tracker = UsageTracker.instance;
        waitFor("usage written", () -> tracker.entryCount > 0);
        tracker.flushUploads();
        waitFor("the upload", () -> tracker.nextPendingIndex == 0);
        assertTrue(!new File(tracker.usageDir, "pending-0.json").exists());
    }
}
