/*
 * An Apache cookie store whose cookies live in a JSON file. The constructor loads the file's list
 * of cookie objects, and save rewrites the file with the cookies worth keeping. Each entry stores
 * name, value, domain, path and expiry in milliseconds.
 */
package flipboard.analytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import flipboard.json.JsonObject;
import flipboard.json.JsonReader;
import flipboard.json.JsonWriter;
import flipboard.util.Logger2;

public final class PersistentCookieStore extends BasicCookieStore {
    final File file;

    public PersistentCookieStore(File file) {
        this.file = file;
        // A missing or unreadable file gives an empty store without a warning; only an IOException
        // during load logs one.
        if (file.canRead() && !load()) {
            Logger2.mainLogger.warn("cookies failed to load: %s", file);
        }
    }

    private boolean load() {
        try {
            FileInputStream stream = new FileInputStream(file);
            try {
                // Each cookie is added as soon as it is read, so cookies added before an error
                // stay in the store.
                for (JsonObject cookieData : (List<JsonObject>) new JsonReader(stream).readList()) {
                    BasicClientCookie cookie = new BasicClientCookie(
                            cookieData.getString("name"),
                            cookieData.getString("value"));
                    cookie.setDomain(cookieData.getString("domain"));
                    cookie.setPath(cookieData.getString("path"));
                    cookie.setExpiryDate(new Date(cookieData.getTimestamp("expiry")));
                    addCookie(cookie);
                }
            } finally {
                stream.close();
            }
            return true;
        } catch (IOException e) {
            Logger2.mainLogger.warnThrowable(e);
            return false;
        }
    }

    /**
     * Keeps only persistent, unexpired, non-empty cookies whose domain ends with the service
     * suffix, then overwrites the whole file, so dropped cookies disappear from disk. A write
     * failure is logged and returns false.
     */
    public synchronized boolean save() {
        Date now = new Date();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Cookie cookie : getCookies()) {
            if (cookie.isPersistent() && !cookie.isExpired(now) && cookie.getValue().length() > 0
                    // turn off all cookies not for the service domain
                    && cookie.getDomain().endsWith(".appservice.example")) {
                list.add(new JsonObject(
                        "name", cookie.getName(),
                        "value", cookie.getValue(),
                        "domain", cookie.getDomain(),
                        "path", cookie.getPath(),
                        "expiry", cookie.getExpiryDate().getTime()));
            }
        }

        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                new JsonWriter(stream).write((Object) list);
            } finally {
                stream.close();
            }
            return true;
        } catch (IOException e) {
            Logger2.mainLogger.warnThrowable(e);
            return false;
        }
    }
}
