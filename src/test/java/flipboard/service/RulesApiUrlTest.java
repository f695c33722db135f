/*
 * Checks the three URL builders of ApiClient against an expectation assembled by hand. Each
 * builder adds the common userid, udid, tuuid, ver and locale parameters. buildUrl and
 * buildRequestUrl then append name/value pairs, while buildAbsoluteUrl keeps an existing query and
 * appends the common parameters after it.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;

public class RulesApiUrlTest extends HostTestCase {
    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Test
    public void buildUrlAddsCommonParametersAndGuardedPairs() {
        MainApp app = MainApp.instance;
        String base = HostApplication.server.getBaseUrl();
        // The stored base URL ends in two extra slashes; the expectations show the builders drop
        // them before the path, with or without a leading slash.
        app.getContext().getSharedPreferences("flipboard_settings", 0).edit().putString("server_baseurl", base + "//").commit();
        User user = new User("4711");
        String common = "userid=%s&udid=" + enc(app.getDeviceId()) + "&tuuid=" + enc(app.getTrackingUuid())
                + "&ver=" + enc(app.getAppVersion()) + "&locale=" + enc(Locale.getDefault().toString());

        // A false boolean drops the pair after it (revision), a null value drops its own pair
        // ("none"), and values are form-encoded: "a b&c/d" becomes a+b%26c%2Fd.
        assertEquals(base + "/v1/social/getState?" + String.format(common, "4711") + "&type=user&q=a+b%26c%2Fd",
                ApiClient.buildUrl(app, "/v1/social/getState", user, "type", "user", false, "revision", 5, "q", "a b&c/d", "none", null));
        // A null user gives userid 0, and a true boolean keeps the revision pair.
        assertEquals(base + "/v1/social/putState?" + String.format(common, "0") + "&revision=5&type=user",
                ApiClient.buildRequestUrl(app, "v1/social/putState", null, true, "revision", 5, "type", "user"));
        // The URL's own query stays first, and the common parameters follow after an ampersand.
        assertEquals("http://cdn.example/a.json?x=1&" + String.format(common, "4711"),
                ApiClient.buildAbsoluteUrl(app, "http://cdn.example/a.json?x=1", user));
    }
}
