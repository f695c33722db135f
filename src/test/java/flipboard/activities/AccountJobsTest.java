/*
 * Drives the app's account flows end to end against the test server at
 * HostApplication.serverUrl(): signing in, creating and updating accounts, connecting and
 * reconnecting a service, logging out, and picking a read-later service. Static helpers create
 * accounts on the server over plain HTTP, fill and click the activities' own fields and buttons,
 * and act as the browser on a service's login page. All tests share MainApp.instance, whose user
 * keeps uid "0" while no sign-in has succeeded, as the failure tests check. Most steps run in the
 * background, so each assertion comes after a waitFor on the condition it needs.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import flipboard.app.HostApplication;
import flipboard.app.HostTestCase;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.service.MainApp;

public class AccountJobsTest extends HostTestCase {
    /**
     * Suffix counter that keeps names from unique distinct within one run even when two calls read
     * the same nanoTime remainder.
     */
    static int serial;

    /**
     * Builds a fresh account name so accounts left on the server by earlier runs do not clash:
     * unique("reader") with nanoTime ending in 123456 and serial 0 gives "reader1234560".
     */
    static String unique(String prefix) {
        return prefix + System.nanoTime() % 1000000 + (serial++);
    }

    static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // For status 400 and above the body comes from the error stream, so a refusal still yields
        // the server's text instead of an exception from getInputStream.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static String http(String pathAndQuery) throws Exception {
        // The path is appended as given, with its query already built by the caller, and the body
        // is decoded as UTF-8.
        return new String(fetch(HostApplication.serverUrl() + pathAndQuery), StandardCharsets.UTF_8);
    }

    /** An account made on the server by another device. */
    static void serverAccount(String name, String password) throws Exception {
        // The udid is not the app's device id, so the account exists on the server apart from this
        // device; the call must answer with "success":true or the test stops here.
        assertTrue(http("/v1/flipboard/create?username=" + name + "&password=" + password + "&udid=other-" + name).contains("\"success\":true"));
    }

    static LoginActivity openLoginFromFirstRun() {
        TOCActivity launcher = open(TOCActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        FirstRunActivity firstRun = follow(launcher, FirstRunActivity.class);
        // The sign-in button is pressed only once the app reports that its config has loaded.
        waitFor("config", () -> MainApp.instance.hasConfig());
        firstRun.findViewById(ViewIds.sign_in_button).performClick();
        return follow(firstRun, LoginActivity.class);
    }

    static void typeAndSubmit(LoginActivity login, String name, String password) {
        login.usernameField.setText(name);
        login.passwordField.setText(password);
        // Checks that the form accepts the filled-in fields before it is submitted.
        assertTrue(login.loginButton.isEnabled());
        login.loginButton.performClick();
    }

    /**
     * Creates the account with password "secret1", signs in through the first-run screens and
     * returns the table of contents that opens afterwards.
     */
    static TOCActivity signedIn(String name) throws Exception {
        serverAccount(name, "secret1");
        LoginActivity login = openLoginFromFirstRun();
        typeAndSubmit(login, name, "secret1");
        return follow(login, TOCActivity.class);
    }

    /**
     * Finds a field by its hint text instead of by field name. String.valueOf turns a missing hint
     * into "null", which never matches a real hint, and no match ends the test with an
     * AssertionError.
     */
    static EditText fieldHinted(CreateAccountActivity form, int hint) {
        for (EditText field : new EditText[] {form.nameField, form.emailField, form.passwordField, form.usernameField}) {
            if (form.getString(hint).equals(String.valueOf(field.getHint()))) {
                return field;
            }
        }
        throw new AssertionError("no field hinted " + form.getString(hint));
    }

    static String dialogText(Dialog d, int id) {
        // Returns null both when there is no dialog and when it lacks the view, so waitFor
        // conditions can poll before any dialog exists.
        TextView v = d == null ? null : (TextView) d.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** The app's latest alert (its own layout), once it shows the given message. */
    static AlertDialog waitForDialogWith(String message) {
        // The expected message is on the left of equals, so a null text only gives false.
        waitFor("dialog " + message, () -> message.equals(dialogText(ShadowAlertDialog.getLatestAlertDialog(), ViewIds.dialogMessage)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.positiveButton).performClick();
    }

    /** What the service's web page does in a browser: the form posts, and its answer leads to the app link. */
    static void signInOnWebPage(ServiceLoginActivity login, String name, String password) throws Exception {
        WebView web = (WebView) login.findViewById(ViewIds.webinterface);
        // The page the activity loaded carries the service's login parameters in its query, and
        // they are posted back with the credentials as a form body.
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write((new URL(page).getQuery() + "&username=" + name + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The answer must hold a link with the app's scheme to loginResult; it sits in an HTML
        // attribute, hence the "&amp;" is turned back into "&" before use.
        Matcher link = Pattern.compile("href=\"(flipboard://loginResult[^\"]*)\"").matcher(answer);
        assertTrue(answer, link.find());
        // The web view client returns true for any url starting with "flipboard:", and hands the
        // part after the scheme to its link handler.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&")));
    }

    public static ServiceLoginActivity connectTwitter(Activity from, String name) throws Exception {
        // Starts the service login for the "twitter" id and completes it with the password
        // "bird-pass".
        ServiceLoginActivity login = open(ServiceLoginActivity.class, new Intent(from, ServiceLoginActivity.class).putExtra("service", "twitter"));
        signInOnWebPage(login, name, "bird-pass");
        return login;
    }

    @Test
    public void signIn() throws Exception {
        String name = unique("reader");
        serverAccount(name, "secret1");
        LoginActivity login = openLoginFromFirstRun();
        // The name is sent with spaces around it, yet the stored screen name must equal the bare
        // name, so sign-in has to trim it.
        typeAndSubmit(login, " " + name + " ", "secret1");
        follow(login, TOCActivity.class);
        // The login screen must end with result code 57 and close.
        assertEquals(57, Shadows.shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals(name, MainApp.instance.getUser().getAccount("flipboard").screenName);
        // A real account replaces the placeholder uid "0".
        assertFalse(MainApp.instance.getUser().uid.equals("0"));
    }

    @Test
    public void signInErrorsShowServerMessage() throws Exception {
        String name = unique("reader");
        serverAccount(name, "secret1");
        LoginActivity login = openLoginFromFirstRun();
        // A wrong password and then an unknown name must each show the server's own message in the
        // app's dialog.
        typeAndSubmit(login, name, "wrong-one");
        waitForDialogWith("The password is not correct.");
        typeAndSubmit(login, name + "x", "secret1");
        waitForDialogWith("There is no account named " + name + "x.");
        // After both failures the screen stays open and no user is signed in.
        assertFalse(login.isFinishing());
        assertEquals("0", MainApp.instance.getUser().uid);
    }

    @Test
    public void createAccount() throws Exception {
        String name = unique("maker");
        TOCActivity toc = launchThroughFirstRun();
        CreateAccountActivity form = open(CreateAccountActivity.class, new Intent(toc, CreateAccountActivity.class));
        // Fields are looked up by hint, so the test holds whichever field shows which hint.
        fieldHinted(form, StringIds.username_hint).setText(name);
        fieldHinted(form, StringIds.email_hint).setText(name + "@mail.example");
        fieldHinted(form, StringIds.password_hint).setText("secret1");
        fieldHinted(form, StringIds.name_hint).setText("Jane Reader");
        form.submitButton.performClick();
        waitFor("form to close", form::isFinishing);
        assertEquals(name, MainApp.instance.getUser().getAccount("flipboard").screenName);
        assertEquals("Jane Reader", MainApp.instance.getUser().getAccount("flipboard").name);
        // The display name must reach the server too, as its login answer shows.
        assertTrue(http("/v1/flipboard/login?username=" + name + "&password=secret1").contains("\"name\":\"Jane Reader\""));
    }

    @Test
    public void signInToAnotherAccountAsksFirst() throws Exception {
        TOCActivity toc = signedIn(unique("first"));
        String firstUid = MainApp.instance.getUser().uid;
        // The first account has a connected service before the switch, so signing in as another
        // user has something to lose.
        connectTwitter(toc, unique("bird"));
        String other = unique("second");
        serverAccount(other, "secret1");
        LoginActivity login = open(LoginActivity.class, new Intent(toc, LoginActivity.class));
        typeAndSubmit(login, other, "secret1");
        // Signing in while already signed in must ask first; only after the positive button does
        // the switch happen and the uid change.
        waitForDialogWith(login.getString(StringIds.switchAccountMessage));
        confirmLatestDialog();
        waitFor("switch", login::isFinishing);
        assertEquals(other, MainApp.instance.getUser().getAccount("flipboard").screenName);
        assertFalse(firstUid.equals(MainApp.instance.getUser().uid));
    }

    @Test
    public void createAccountRules() throws Exception {
        String taken = unique("taken");
        serverAccount(taken, "secret1");
        launchThroughFirstRun();
        CreateAccountActivity form = open(CreateAccountActivity.class, new Intent(MainApp.instance.getContext(), CreateAccountActivity.class));
        form.nameField.setText(taken);
        form.emailField.setText(taken + "@mail.example");
        // Expected rules: a five-character password keeps submit off and six turns it on; an email
        // without "@" turns it off again.
        form.passwordField.setText("12345");
        assertFalse(form.submitButton.isEnabled());
        form.passwordField.setText("123456");
        assertTrue(form.submitButton.isEnabled());
        form.emailField.setText("no-at.example");
        assertFalse(form.submitButton.isEnabled());
        form.emailField.setText(taken + "@mail.example");
        // Losing focus on the name field starts the server-side name check, which must turn submit
        // off for the taken name.
        form.nameField.getOnFocusChangeListener().onFocusChange(form.nameField, false);
        waitFor("name check", () -> !form.submitButton.isEnabled());
        // Setting the name again must turn submit back on; submitting then gets the server's
        // refusal as a toast.
        form.nameField.setText(taken);
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        waitFor("refusal", () -> ShadowToast.showedToast("The user name " + taken + " is taken."));
        assertFalse(form.isFinishing());
        // The refused form stays open and no user is signed in.
        assertEquals("0", MainApp.instance.getUser().uid);
    }

    @Test
    public void chooseAvatarFromCamera() throws Exception {
        launchThroughFirstRun();
        CreateAccountActivity form = open(CreateAccountActivity.class, new Intent(MainApp.instance.getContext(), CreateAccountActivity.class));
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.example";
        cameraApp.activityInfo.name = "camera.example.Capture";
        // Registers a camera activity for ACTION_IMAGE_CAPTURE so the picture chooser has a camera
        // to offer; the first chooser item is then expected to start it.
        Shadows.shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        form.choosePicture(form.findViewById(ViewIds.avatar));
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("camera", () -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        Intent camera = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The photo comes back the way a camera returns a thumbnail, as a Bitmap in the "data"
        // extra.
        Shadows.shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor("avatar upload", () -> form.imagePath != null);
        assertTrue(form.imagePath.startsWith(HostApplication.serverUrl() + "/uploads/"));
        byte[] jpeg = fetch(form.imagePath);
        // A JPEG starts with bytes 0xff, 0xd8; combined low byte first they give 0xff | 0xd8 << 8
        // = 0xd8ff.
        assertEquals(0xd8ff, (jpeg[0] & 0xff) | (jpeg[1] & 0xff) << 8);
    }

    @Test
    public void updateProfile() throws Exception {
        String name = unique("editor");
        TOCActivity toc = signedIn(name);
        UpdateAccountActivity edit = open(UpdateAccountActivity.class, new Intent(toc, UpdateAccountActivity.class));
        edit.nameView.setText("New Name");
        edit.findViewById(ViewIds.update_button).performClick();
        waitFor("update to finish", edit::isFinishing);
        assertEquals("New Name", MainApp.instance.getUser().getAccount("flipboard").name);
        // The new name must be stored locally and on the server, as the server's login answer
        // shows.
        assertTrue(http("/v1/flipboard/login?username=" + name + "&password=secret1").contains("\"name\":\"New Name\""));
    }

    @Test
    public void connectService() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        String name = unique("bird");
        ServiceLoginActivity login = connectTwitter(toc, name);
        // A finished service login must lead to the section of that service and end with
        // RESULT_OK.
        SectionActivity section = follow(login, SectionActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertEquals(name, MainApp.instance.getUser().getAccount("twitter").screenName);
        assertEquals("twitter", section.getIntent().getStringExtra("sid"));
        // Connecting the service must also add its section to the user.
        assertNotNull(MainApp.instance.getUser().getSectionByIdentifier("twitter"));
    }

    @Test
    public void reloginWhenServiceDropsTheLogin() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        String bird = unique("bird");
        SectionActivity section = follow(connectTwitter(toc, bird), SectionActivity.class);
        // Feed request for the service's section, used to see whether the server asks for a new
        // login.
        String feed = "/v1/users/updateFeed?sections=twitter&userid=0&udid=" + MainApp.instance.getDeviceId();
        // Drops the service login on the server behind the app's back.
        http("/v1/flipboard/removeService?service=twitter&userid=0&udid=" + MainApp.instance.getDeviceId());
        toc.refreshSections(toc.getWindow().getDecorView());
        // Waits until the latest dialog has a positive button and is showing, which is the prompt
        // to log in again.
        waitFor("login prompt", () -> dialogText(ShadowAlertDialog.getLatestAlertDialog(), ViewIds.positiveButton) != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirmLatestDialog();
        waitFor("login screen", () -> Shadows.shadowOf(section).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = Shadows.shadowOf(section).getNextStartedActivityForResult();
        // The login screen must be started for a result with request code 200.
        assertEquals(200, next.requestCode);
        assertTrue(http(feed).contains("relogin"));
        // The test opens the started activity itself and passes its result back to the section
        // with receiveResult.
        ServiceLoginActivity again = open(ServiceLoginActivity.class, next.intent);
        signInOnWebPage(again, bird, "bird-pass");
        Shadows.shadowOf(section).receiveResult(next.intent, Shadows.shadowOf(again).getResultCode(), null);
        assertEquals(bird, MainApp.instance.getUser().getAccount("twitter").screenName);
        // Once signed in again, the server's feed must no longer ask for a new login.
        assertFalse(http(feed).contains("relogin"));
    }

    @Test
    public void logoutOfServiceAndOfOwnAccount() throws Exception {
        TOCActivity toc = signedIn(unique("leaver"));
        connectTwitter(toc, unique("bird"));
        ServiceSettingsActivity twitter = open(ServiceSettingsActivity.class, new Intent(toc, ServiceSettingsActivity.class)
                .putExtra("account_name", "Twitter").putExtra("account_id", "twitter"));
        twitter.logout(twitter.getWindow().getDecorView());
        confirmLatestDialog();
        // The service account is gone from the user at once, and the screen ends with result code
        // 10.
        assertNull(MainApp.instance.getUser().getAccount("twitter"));
        assertEquals(10, Shadows.shadowOf(twitter).getResultCode());
        // The server catches up later, so its user info is polled until the service no longer
        // appears.
        waitFor("server to drop twitter", () -> {
            try {
                return !http("/v1/flipboard/userInfo?userid=" + MainApp.instance.getUser().uid).contains("\"twitter\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ServiceSettingsActivity own = open(ServiceSettingsActivity.class, new Intent(toc, ServiceSettingsActivity.class)
                .putExtra("account_name", "My News").putExtra("account_id", "flipboard"));
        own.logout(own.getWindow().getDecorView());
        confirmLatestDialog();
        // Logging out of the user's own account ends with result code 11 and leads back to the
        // first-run screen.
        assertEquals(11, Shadows.shadowOf(own).getResultCode());
        follow(own, FirstRunActivity.class);
    }

    @Test
    public void readLaterKeepsOneAccount() throws Exception {
        TOCActivity toc = launchThroughFirstRun();
        ReadLaterActivity readLater = open(ReadLaterActivity.class, new Intent(toc, ReadLaterActivity.class));
        // Rows 1 and then 0 are chosen, each signing in with a form of its own service's screen.
        for (int row : new int[] {1, 0}) {
            ((ListView) readLater.findViewById(ViewIds.list)).performItemClick(null, row, row);
            ShadowActivity.IntentForResult asked = Shadows.shadowOf(readLater).getNextStartedActivityForResult();
            ServiceLoginActivity login = open(ServiceLoginActivity.class, asked.intent);
            ((EditText) login.findViewById(ViewIds.user_name)).setText(unique("saver"));
            ((EditText) login.findViewById(ViewIds.password)).setText("later-pass");
            login.findViewById(ViewIds.ok_button).performClick();
            waitFor("service login", login::isFinishing);
            // The login result is handed back to the read-later screen by the test, as with any
            // activity started for a result.
            Shadows.shadowOf(readLater).receiveResult(asked.intent, Shadows.shadowOf(login).getResultCode(), null);
        }
        // After both choices only the "instapaper" account may remain and "readitlater" must be
        // gone.
        assertNotNull(MainApp.instance.getUser().getAccount("instapaper"));
        assertNull(MainApp.instance.getUser().getAccount("readitlater"));
    }
}
