package flipboard.app;

import java.io.File;
import java.io.IOException;

import stubserver.ContentServer;

/**
 * The host's part of a start: the content server replacement runs on this machine, and the app's
 * own server setting points at it before the manifest's Application starts.
 */
public class HostApplication extends FlipboardApplication {
    public static ContentServer server;

    public static synchronized String serverUrl() throws IOException {
        if (server == null)
            server = ContentServer.start(0, new File("stubs/server/data"));
        return server.getBaseUrl();
    }

    @Override
    public void onCreate() {
        try {
            getSharedPreferences("flipboard_settings", 0).edit().putString("server_baseurl", serverUrl()).commit();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
