package flipboard.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.CustomTextView;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity displays the about page to the user.
 */
public class AboutActivity extends FlipboardActivity {
    /**
     * Coordinates of the latest ACTION_DOWN, compared against the ACTION_UP position to judge a
     * drag's direction and length.
     */
    private float downX, downY;
    /**
     * Number of hidden-gesture steps seen so far; reset to 0 when a step fails or the gesture
     * completes.
     */
    private int tapCount;
    /**
     * Filled from the package info in onCreate and left as "" and 0 if the lookup fails;
     * createBugReportEmail reuses both.
     */
    private String versionName;
    private int versionCode;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have finished the activity, in which case none of the views
        // are set up.
        if (isFinishing()) {
            return;
        }

        setContentView(LayoutIds.about);
        // Fallbacks shown when the package lookup below fails: an empty name and code 0.
        versionName = "";
        versionCode = 0;

        // get version # 
        try {
            // Flags 0 asks only for the basic package info, which already carries both version
            // fields.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.mainLogger.reportError(e);
        }

        CustomTextView versionNameLabel = (CustomTextView) findViewById(ViewIds.version_name);
        // Joins the localized version label and the version name with a space; an empty name
        // leaves only the label and a trailing space.
        versionNameLabel.setText(StringFormat.format("%s %s", getString(StringIds.version), versionName));

        CustomTextView copyrightLabel = (CustomTextView) findViewById(ViewIds.copyright);
        copyrightLabel.setText(StringFormat.format("%s", getString(StringIds.copyright)));

        CustomTextView buildInfoView = (CustomTextView) findViewById(ViewIds.build_info);
        // The summary reads "<device identifier>, <version code>, release", with ", <flavor>"
        // appended only when a build flavor is set; e.g. code 4100 and flavor "beta" end in ",
        // 4100, release, beta".
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(FlipboardApplication.instance.getDeviceIdentifier());
        infoBuilder.append(", ");
        infoBuilder.append(versionCode);
        infoBuilder.append(", release");

        if (MainApp.instance.buildFlavor != null) {
            infoBuilder.append(", ");
            infoBuilder.append(MainApp.instance.buildFlavor);
        }

        buildInfoView.setText(infoBuilder.toString());

        CustomTextView deviceIdView = (CustomTextView) findViewById(ViewIds.device_id);
        deviceIdView.setText(appState.getDeviceId());
    }

    /**
     * Opens the configured terms-of-use URL in DetailActivity with the wide viewport off; a null
     * URL in the config makes the click do nothing.
     */
    public void openTermsOfUse(View view) {
        FlipboardUri termsOfUseUri = appState.getConfig().termsOfUseURLString;
        if (termsOfUseUri != null) {
            Intent intent = new Intent(this, DetailActivity.class).putExtra("detail_open_url", termsOfUseUri.toString())
                    .putExtra("use_wide_viewport", false);
            startActivity(intent);
        }
    }

    /**
     * Works like openTermsOfUse, but for the privacy policy URL.
     */
    public void openPrivacy(View view) {
        FlipboardUri privacyUri = appState.getConfig().privacyPolicyURLString;
        if (privacyUri != null) {
            Intent intent = new Intent(this, DetailActivity.class).putExtra("detail_open_url", privacyUri.toString())
                    .putExtra("use_wide_viewport", false);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    public void createBugReportEmail(View view) {
        // A multiple-send intent lets several text files ride along as EXTRA_STREAM attachments;
        // without an external cache directory only the body text is sent.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/xml");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"external-android-bugs@reports.example"});

        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null) {
            String path = externalCacheDir.getAbsolutePath();

            // File names below are built by plain concatenation, so without a trailing separator
            // the key would be glued onto the directory name; with it, a directory ending in
            // "cache" yields "cache/appData.txt".
            if (!path.endsWith("/")) {
                path += "/";
            }

            // Each entry becomes one attachment named after its key: appData, preferences,
            // sections and, when the log is readable, logcat.
            Map textCollection = new HashMap();
            String phoneModel = Build.MODEL;
            String androidVersionName = Build.VERSION.RELEASE;
            int androidSdkVersion = Build.VERSION.SDK_INT;
            String deviceBrand = Build.BRAND;
            String versionCode = FlipboardApplication.instance.getAppVersion();
            String versionNumber = this.versionName;
            int buildDate = this.versionCode;
            String deviceId = FlipboardApplication.instance.getDeviceIdentifier();
            String deviceIdentifier = appState.getDeviceId();
            String screenInfo = FlipboardApplication.instance.getScreenInfo();
            String systemInfo = FlipboardApplication.getSystemInfo();
            int launchCount = FlipboardApplication.getLaunchCount();
            int isTablet = FlipboardApplication.instance.isXLarge() ? 1 : 0;
            int isDeviceSupported = FlipboardApplication.instance.isDeviceSupported() ? 1 : 0;
            // One "Label: value" line per field; the tablet and compatibility flags print as true
            // or false.
            StringBuilder appDataBuilder = new StringBuilder();
            appDataBuilder.append("Android sdk int: ").append(androidSdkVersion);
            appDataBuilder.append("\nAndroid version name: ").append(androidVersionName);
            appDataBuilder.append("\nDevice name: ").append(phoneModel);
            appDataBuilder.append("\nBrand: ").append(deviceBrand);
            appDataBuilder.append("\nVersion: ").append(versionCode);
            appDataBuilder.append("\nVersion name: ").append(versionNumber);
            appDataBuilder.append("\nVersion code: ").append(buildDate);
            appDataBuilder.append("\nBuild date: ").append(deviceId);
            appDataBuilder.append("\nDevice Identifier: ").append(deviceIdentifier);
            appDataBuilder.append("\nScreen info: ").append(screenInfo);
            appDataBuilder.append("\nSystem info: ").append(systemInfo);
            appDataBuilder.append("\nLaunch count: ").append(launchCount);
            appDataBuilder.append("\nIs tablet: ").append(isTablet == 1);
            appDataBuilder.append("\nIs compatible: ").append(isDeviceSupported == 1);
            textCollection.put("appData", appDataBuilder.toString());

            StringBuilder prefsBuilder = new StringBuilder();
            // Dumps every stored preference as "key: value" lines, in the map's iteration order.
            Map<String, ?> prefMap = prefs.getAll();
            for (String key : prefMap.keySet()) {
                prefsBuilder.append(StringFormat.format("%s: %s\n", key, prefMap.get(key)));
            }
            textCollection.put("preferences", prefsBuilder.toString());

            StringBuilder sectionsBuilder = new StringBuilder();
            // Each section contributes its toString() output, with no separator between sections.
            for (Section section : (List<Section>) appState.getSections()) {
                sectionsBuilder.append(section);
            }
            textCollection.put("sections", sectionsBuilder.toString());

            // The log is read only when READ_LOGS is held; otherwise the report has no logcat
            // attachment.
            if (checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_GRANTED) {
                Process logcatProcess = null;
                BufferedReader reader = null;
                try {
                    try {
                        // logcat's -t option asks for only the most recent entries and makes the
                        // command exit after printing them, which is what lets the read loop below
                        // end.
                        String[] command = new String[]{"logcat", "-t 400"};

                        logcatProcess = Runtime.getRuntime().exec(command);
                        reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 8192);
                        StringBuilder logBuilder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            logBuilder.append(line).append("\n");
                        }
                        textCollection.put("logcat", logBuilder.toString());
                    } finally {
                        // The reader is closed and the process destroyed even when reading fails,
                        // so no logcat process is left running.
                        if (reader != null) {
                            reader.close();
                        }
                        if (logcatProcess != null) {
                            logcatProcess.destroy();
                        }
                    }
                } catch (IOException e) {
                    // A failure here drops only the logcat attachment; the rest of the report
                    // still goes out.
                    Logger2.mainLogger.reportError(e);
                }
            }

            ArrayList<Uri> uris = new ArrayList<Uri>();
            // HashMap iteration order is unspecified, so the order of the attachments is not
            // fixed.
            for (Object textCollectionKey : textCollection.keySet()) {
                File textCollectionFile = new File(StringFormat.format("%s%s.txt", path, textCollectionKey));
                textCollectionFile.delete();
                BufferedWriter out = null;

                try {
                    out = new BufferedWriter(new FileWriter(textCollectionFile));
                    out.write((String) textCollection.get(textCollectionKey));
                    // A file is attached only once its text has been written; if writing throws,
                    // its Uri is not added and the loop moves on to the remaining files.
                    uris.add(Uri.fromFile(textCollectionFile));
                } catch (IOException e) {
                    Logger2.mainLogger.warnThrowable(e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            Logger2.mainLogger.warnThrowable(e);
                        }
                    }
                }
            }
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }

        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(StringIds.bug_report_text));
        // The chooser lets the user pick which app sends the email; its title is empty.
        startActivity(Intent.createChooser(emailIntent, ""));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer-index bits so the action can be compared with the plain
        // constants.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Every down event counts as one more step of the gesture.
                tapCount++;
                downX = ev.getX();
                downY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Step one is a drag more than 400 px downward that drifts under 50 px sideways.
                // The event is passed on normally and tapCount stays 1, so the next touch becomes
                // step two.
                if (tapCount == 1 && Math.abs(ev.getX() - downX) < 50 && ev.getY() > downY + 400) {
                    return super.dispatchTouchEvent(ev);
                } else if (tapCount == 2 && Math.abs(ev.getY() - downY) < 50 && ev.getX() > downX + 100) {
                    return true;
                } else if (tapCount == 3 && Math.abs(ev.getY() - downY) < 50 && ev.getX() > downX + 100) {
                    Intent intent = new Intent(this, DetailActivity.class).putExtra("detail_open_url", "http://links.example/about-android")
                            .putExtra("use_wide_viewport", true);
                    startActivity(intent);
                }

                // Any step-two or step-three up that did not return above ends the gesture: the
                // counter is cleared and the event is swallowed. For example, a plain tap right
                // after step one is eaten.
                if (tapCount > 1) {
                    tapCount = 0;
                    return true;
                }

                // A failed first step resets the counter and lets the event reach the views
                // normally.
                tapCount = 0;
                break;
            }
        }

        // While tapCount is above 1, every event, including moves, is consumed here and never
        // reaches the views.
        if (tapCount <= 1) {
            return super.dispatchTouchEvent(ev);
        }

        return true;
    }
}
