package flipboard.service;

import java.io.IOException;

/**
 * Told when a cached remote file has been read, from the app's files or from the server.
 */
public interface CacheListener {
    /**
     * @param key  the file name, e.g. "config.json"
     * @param data the whole content of the file
     */
    void onLoaded(String key, byte[] data) throws IOException;

    void onError(String error);
}
