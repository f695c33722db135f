/*
 * Base class for FLAP request threads. Each thread is named from the client's counter, runs its
 * subclass's execute at background priority, and then closes the stream that execute opened
 * through openStream. openStream also keeps the client's country code and the saved "country_code"
 * preference in step with the server's geo-IP header. Any Throwable that escapes execute is
 * reported to the main logger instead of ending the thread as an uncaught exception.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

import flipboard.analytics.NetworkManager;
import flipboard.json.FlipboardUri;
import flipboard.util.Logger2;

public abstract class FlapThread extends Thread {

    final ApiClient service;
    final User request;
    /**
     * The last stream returned by openStream. run closes it after execute returns or throws.
     */
    private InputStream stream;

    /**
     * Names the thread after the client's running thread counter.
     * 
     */
    protected FlapThread(ApiClient aThis, User request) {
        this.service = aThis;
        this.request = request;
        // Example: with threadCount at 3, the thread is named "flap-3" and the counter becomes 4.
        setName("flap-" + this.service.threadCount++);
    }

    /**
     * Record the country code sent by the server and open the response body
     * 
     */
    protected final InputStream openStream(HttpRequest req, HttpResponse resp) throws IOException {
        Header correspondingHeader = resp.getLastHeader("X-Flipboard-GEOIP_COUNTRY_CODE");
        // The code is rewritten only when the header value differs from the stored field. A
        // matching value leaves both the field and the preference alone.
        if (correspondingHeader != null && (service.countryCode == null || !service.countryCode.equals(correspondingHeader.getValue()))) {
            // The preference keeps the lowercased code, while the client field holds its
            // normalized form.
            String code = correspondingHeader.getValue().toLowerCase(Locale.ROOT);
            service.countryCode = FlipboardUri.normalize(code);
            MainApp.instance.prefs.edit().putString("country_code", code).commit();
        } else if (correspondingHeader == null && service.countryCode != null) {
            MainApp.instance.prefs.edit().remove("country_code").commit();
            service.countryCode = null;
        }
        stream = NetworkManager.instance.openResponseStream(req, resp);
        return stream;
    }

    @Override
    public void run() {
        // Lowers the thread to Android's background priority before any network work starts.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Execute the FLAP operation of the current subclass
        try {
            execute();
        } 
        catch (Throwable t) {
            Logger2.mainLogger.reportError(t);
        } 
        finally {
            try {
                // Close failures are ignored because the request has already finished.
                if (stream != null)
                    stream.close();
            } 
            catch (IOException e) {
            }
        }
    }

    /**
     * Subclasses send the request for their FLAP operation and report the result.
     */
    abstract protected void execute();

    /**
     * Logs a warning and returns false. None of the tasks shown here override it.
     */
    public boolean cancel() {
        ApiClient.log.warn("Don't know how to cancel this request: %s", getClass().getName());
        return false;
    }
}
