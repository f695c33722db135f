/*
 * Checks how DownloadTask treats a file that already exists. The file is left alone and reported
 * unchanged when the server has nothing newer. It is kept and an error is reported when the server
 * answers 404. It is replaced when the served page is newer than the file.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;

public class RulesDownloadTest extends HostTestCase {
    /**
     * The fields are volatile because the test thread polls them while the download's callbacks
     * set them.
     */
    static final class Result implements ResultListener {
        volatile Boolean changed;
        volatile String error;

        @Override
        public void onResult(boolean success) {
            changed = success;
        }

        @Override
        public void onError(String e) {
            error = e;
        }
    }

    static Result fetch(String path, File file) {
        Result r = new Result();
        new DownloadTask(MainApp.instance, MainApp.instance.getUser()).download(HostApplication.server.getBaseUrl() + path, file, r);
        // The wait ends on either callback; a download that calls neither times out here.
        waitFor("the download of " + path, () -> r.changed != null || r.error != null);
        return r;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void keptFileStaysWhenUnchangedOrFailed() throws Exception {
        File kept = new File(MainApp.instance.getContext().getFilesDir(), "rules-terms.html");
        Files.write(kept.toPath(), "kept copy".getBytes(StandardCharsets.UTF_8));
        Result r = fetch("/web/terms.html", kept);
        // The file was just written, so it is newer than the served page and nothing is fetched or
        // changed.
        assertEquals(Boolean.FALSE, r.changed);
        assertEquals("kept copy", read(kept));

        r = fetch("/web/no-such-page.html", kept);
        assertNull(r.changed);
        // The error text carries the HTTP status, and the old contents survive the failed fetch.
        assertTrue(r.error, r.error.contains("404"));
        assertEquals("kept copy", read(kept));

        // Dates the file one day after the epoch, so the served page is newer and gets downloaded.
        kept.setLastModified(86400000L);
        r = fetch("/web/terms.html", kept);
        assertEquals(Boolean.TRUE, r.changed);
        assertTrue(read(kept).contains("<h1>Terms of use</h1>"));
        // No temporary file named after the target with ".new" remains once the download has
        // replaced it.
        assertFalse(new File(kept + ".new").exists());
    }
}
