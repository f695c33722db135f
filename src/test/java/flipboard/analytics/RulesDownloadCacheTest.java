/*
 * Loads files from the local content server through the download cache and checks how each request
 * ends. An existing image must end Ready, with a PNG content type, positive dimensions and a
 * recorded size equal to the file on disk. A missing path must end NotFound with no file.
 */
package flipboard.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;

public class RulesDownloadCacheTest extends HostTestCase {
    /**
     * Opens the entry by full server URL and polls until the state has left both Scheduled and
     * Loading, so any final state, success or failure, ends the wait.
     */
    static DownloadRequest load(String path) {
        DownloadRequest r = DownloadCache.instance.openEntry(HostApplication.server.getBaseUrl() + path);
        waitFor(path, () -> r.getState() != LoadState.Scheduled && r.getState() != LoadState.Loading);
        return r;
    }

    @Test
    public void serverFilesLoadAndFailedStatusIsNotFound() throws Exception {
        DownloadRequest image = load("/images/news.png");
        assertEquals(LoadState.Ready, image.getState());
        CachedFile file = image.getFile();
        assertEquals("image/png", file.contentType);
        assertTrue(file.width > 0 && file.height > 0);
        // The cache's recorded size must match the length of the file it wrote.
        assertEquals(file.file.length(), file.size);

        DownloadRequest missing = load("/images/no-such-image.png");
        assertEquals(LoadState.NotFound, missing.getState());
        assertNull(missing.getFile());
        // Both requests are released by the test, the failed one included.
        image.release();
        missing.release();
    }
}
