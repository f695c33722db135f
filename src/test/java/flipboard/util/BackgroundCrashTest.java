/*
 * Checks that an exception escaping a background thread is recorded in the usage files as an
 * exception event naming its message, its thread and its class.
 */
package flipboard.util;

import android.content.Context;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import flipboard.app.HostTestCase;

public class BackgroundCrashTest extends HostTestCase {
    private static String usage() throws Exception {
        StringBuilder all = new StringBuilder();
        // Joins every file in the app's usage directory, URL-decoding each one so the search below
        // sees the events as plain JSON text.
        for (File f : RuntimeEnvironment.getApplication().getDir("usage", Context.MODE_PRIVATE).listFiles())
            all.append(URLDecoder.decode(new String(Files.readAllBytes(f.toPath()), "UTF-8"), "UTF-8"));
        return all.toString();
    }

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        launchThroughFirstRun();
        // The marker holds a character outside the Basic Multilingual Plane and a nanoTime suffix,
        // so finding it shows the text survived encoding and came from this run.
        String marker = "crash-\uD83D\uDE00-" + System.nanoTime();
        Thread worker = new Thread(() -> { throw new IllegalStateException(marker); }, "crashing-worker");
        worker.start();
        worker.join(10000);
        waitFor("the exception event", () -> {
            try {
                String u = usage();
                return u.contains("\"interactionType\":\"exception\"") && u.contains(marker) && u.contains("crashing-worker")
                        && u.contains("\"name\":\"java.lang.IllegalStateException\"");
            } catch (Exception e) {
                // Wraps a read failure in an unchecked exception so it escapes the condition
                // instead of being swallowed.
                throw new IllegalStateException(e);
            }
        });
    }
}
