/*
 * Signs in a newly created account through the first-run and login screens, then checks how the
 * user's section list syncs with the server's getState and putState calls. The http helper sends
 * raw requests to the same server the app uses, to create accounts, read stored state and play a
 * second device of the same user. The revision test moves the stored revision from 0 to 3,
 * including one app edit built on a revision the server has already left behind.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import flipboard.activities.FirstRunActivity;
import flipboard.activities.LoginActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;
import flipboard.app.ViewIds;

public class BackgroundSyncTest extends HostTestCase {
    /**
     * Returns the response body as UTF-8 text; a non-null form is sent as a url-encoded POST body.
     * getInputStream throws for an error status, so a failing call fails the test.
     */
    private static String http(String method, String pathAndQuery, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HostApplication.serverUrl() + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** A new account, signed in from the first run's sign-in button. */
    private static User signedIn() throws Exception {
        // nanoTime keeps each account name unique across runs against one server, and the account
        // gets a udid of its own.
        String name = "sync" + System.nanoTime();
        assertTrue(http("GET", "/v1/flipboard/create?username=" + name + "&password=secret1&udid=other-" + name, null).contains("\"success\":true"));
        TOCActivity launcher = open(TOCActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        FirstRunActivity firstRun = follow(launcher, FirstRunActivity.class);
        // Sign-in is clicked only after the app holds its config.
        waitFor("config", () -> MainApp.instance.hasConfig());
        firstRun.findViewById(ViewIds.sign_in_button).performClick();
        LoginActivity login = follow(firstRun, LoginActivity.class);
        ((TextView) login.findViewById(ViewIds.loginUsername)).setText(name);
        ((TextView) login.findViewById(ViewIds.loginPassword)).setText("secret1");
        login.findViewById(ViewIds.loginButton).performClick();
        follow(login, TOCActivity.class);
        User user = MainApp.instance.getUser();
        // A uid on the app's user shows the login took effect, not just that the screen closed.
        assertTrue(user.hasUid());
        return user;
    }

    private static String serverState(User user) throws Exception {
        return http("GET", "/v1/social/getState?type=user&userid=" + user.uid, null);
    }

    @Test
    public void editIsPushedAndRevisionAdopted() throws Exception {
        User user = signedIn();
        // addSection pushes the edit in the background; the wait ends once the app adopts a
        // revision above 0 from the answer.
        user.addSection(new Section("flipboard/section/science", "Science", "flipboard", null), false);
        waitFor("the pushed state", () -> user.userState != null && user.userState.getRevision() > 0);
        String stored = serverState(user);
        assertTrue(stored.contains("flipboard/section/science"));
        // The server's stored state and the app agree on the revision, and no pending state is
        // left on the user.
        assertTrue(stored.contains("\"revision\":" + user.userState.getRevision()));
        assertNull(user.pendingState);
    }

    /** Another device of the same user stores a list of one section on top of the given revision. */
    private static void otherDevicePuts(User user, int revision, String remoteid) throws Exception {
        // The list holds only the given section, so after a sync the app's list shows whose state
        // won.
        String state = "{\"state\":{\"type\":\"user\",\"data\":{\"tocSections\":[{\"remoteid\":\"" + remoteid + "\",\"service\":\"flipboard\"}]}}}";
        assertTrue(http("POST", "/v1/social/putState?type=user&revision=" + revision + "&userid=" + user.uid,
                "data=" + URLEncoder.encode(state, "UTF-8")).contains("\"success\":true"));
    }

    @Test
    public void revisionRules() throws Exception {
        User user = signedIn();
        // The new account has no stored state yet, so a put on revision 0 is accepted and creates
        // revision 1.
        otherDevicePuts(user, 0, "flipboard/section/design");
        user.sync();
        waitFor("the server's state", () -> user.getSectionByIdentifier("flipboard/section/design") != null);
        assertEquals(1, user.userState.getRevision());
        // an edit built on revision 1 after the server moved on: the server's state is merged
        otherDevicePuts(user, 1, "flipboard/section/technology");
        // This edit builds on revision 1 while the server is at 2; the server refuses it and
        // returns its own state, which replaces the local list. For that reason, neither design
        // nor the added science remains.
        user.addSection(new Section("flipboard/section/science", "Science", "flipboard", null), false);
        waitFor("the merged state", () -> user.getSectionByIdentifier("flipboard/section/technology") != null);
        assertEquals(2, user.userState.getRevision());
        assertNull(user.getSectionByIdentifier("flipboard/section/design"));
        assertNull(user.getSectionByIdentifier("flipboard/section/science"));
        // a newer revision on the server is applied by the next sync
        otherDevicePuts(user, 2, "flipboard/section/news");
        user.sync();
        waitFor("revision 3", () -> user.getSectionByIdentifier("flipboard/section/news") != null);
        assertEquals(3, user.userState.getRevision());
        assertNull(user.getSectionByIdentifier("flipboard/section/technology"));
    }
}
