/*
 * Shows the main settings list: onCreate fills sections with ItemGroups (about, basic settings,
 * main account, services, and, when flipster is on, advanced and logging) and hands them to a
 * SettingsListAdapter. A tap calls the item's reset. Values live in the "flipboard_settings"
 * preferences, which the activity listens to while resumed to apply fullscreen, orientation and
 * logger toggles. onCreateDialog builds the choice and text dialogs by numeric id and passes the
 * input to listener classes. onPause exits the app when the font size or text override mode
 * differs from its onCreate snapshot, or when a restart or relaunch flag is set.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import flipboard.app.AnimIds;
import flipboard.app.FlipboardApplication;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.config.Post;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.gui.FLLabelTextView;
import flipboard.analytics.NetworkManager;
import flipboard.service.Account;
import flipboard.service.MainApp;
import flipboard.util.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SettingsActivity extends FlipboardActivity implements SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener {

    /**
     * Set in onResume to true unless "flip_orientation" holds 1, so the default of
     * ORIENTATION_UNDEFINED (0) gives true.
     */
    private boolean landscapeFlip;

    SettingsListAdapter adapter;

    /**
     * Snapshot taken in onCreate; onPause compares it with the current preference to decide
     * whether to exit the app.
     */
    int fontSizeIndex;
    int textOverrideModeIndex;
    /**
     * Either flag being true makes onPause call FlipboardApplication.exitApp.
     */
    boolean restartNeeded;
    boolean relaunchNeeded;
    /**
     * ItemGroups in display order; within each group, items appear in the order they are added.
     */
    ArrayList sections;
    SharedPreferences prefs3;
    String[] volumeDelayLabels;
    String[] fontSizeLabels;
    private String[] textOverrideModes;
    /**
     * Parallel to volumeDelayLabels: the stored "volume_flip_delay" is matched here, and its
     * position picks the label to preselect.
     */
    final int[] volumeFlipDelays = {100, 500, 1500};
    /**
     * Parallel to fontSizeLabels. The default of 100 maps to index 1.
     */
    final int[] fontSizes = {80, 100, 125, 150};
    /**
     * The index of the chosen entry is stored in "analytics_tracker"; the default of 3 selects
     * "off".
     */
    String[] analyticsTrackers;
    /**
     * Fallback for "server_baseurl" when nothing is stored; it is chosen by the build flag.
     */
    public static final String DEFAULT_SERVER_URL = MainApp.isChinaBuild ? "https://cn.server.example" : "https://prod.server.example";

    /**
     * Request code 10 is passed, but onActivityResult branches on the result code, not this value.
     */
    void openServiceSettings(String name, String serviceId, Account account) {
        Intent intent = new Intent(this, ServiceSettingsActivity.class);
        intent.putExtra("account_name", name);
        intent.putExtra("account_image", account.image);
        intent.putExtra("account_username", account.screenName);
        intent.putExtra("account_id", serviceId);
        startActivityForResult(intent, 10);
        overridePendingTransition(AnimIds.openEnter, AnimIds.openExit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the base class already finished the activity, none of the list is built.
        if (isFinishing()) {
            return;
        }

        setContentView(LayoutIds.settings);

        FLLabelTextView tV = (FLLabelTextView) findViewById(ViewIds.settingsTitle);
        tV.setText(getText(StringIds.settingsTitle));

        ListView lv = (ListView) findViewById(ViewIds.settingsList);
        final Resources res = getResources();
        final DisplayMetrics metrics = res.getDisplayMetrics();
        // Writes the app's density values into the Resources display metrics before any items are
        // built, so sizes resolved from them use those values.
        metrics.density = FlipboardApplication.instance.getDensity();
        metrics.scaledDensity = FlipboardApplication.instance.getScaledDensity();

        sections = new ArrayList();
        // Every preference key read or listened to in this class lives in this file.
        prefs3 = getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        volumeDelayLabels = new String[]{getString(StringIds.volumeFlipDelay100), getString(StringIds.volumeFlipDelay500), getString(StringIds.volumeFlipDelay1500)};
        fontSizeLabels = new String[]{getString(StringIds.fontSize80), getString(StringIds.fontSize100), getString(StringIds.fontSize125), getString(StringIds.fontSize150),};
        // The index into this list is stored directly as "text_override_mode".
        textOverrideModes = new String[]{"off", "short text", "long text", "long german word", "hyphenated words", "newlines", "weird", "spacing",};
        analyticsTrackers = new String[]{"Flurry", "Google Analytics", "Both", "off", "none"};

        ItemGroup helpGroup = new ItemGroup(this, getString(StringIds.aboutSection));
        sections.add(helpGroup);

        VersionInfoItem versionItem = new VersionInfoItem(this, getString(StringIds.versionLabel));
        helpGroup.items.add(versionItem);
        OpenDetailItem openDetailItem = new OpenDetailItem(this, getString(StringIds.openDetailLabel));
        helpGroup.items.add(openDetailItem);

        // Basic settings
        ItemGroup tempGroup4 = new ItemGroup(this, getString(StringIds.settingsSection));
        sections.add(tempGroup4);

        tempGroup4.items.add(new ReadLaterItem(this, getString(StringIds.readLaterLabel)));

        tempGroup4.items.add(new SettingsItem(this, getString(StringIds.showStatusUpdatesLabel), "show_status_updates", true));
        tempGroup4.items.add(new MuteSettingsItem(this, getString(StringIds.muteLabel)));

        if (!MainApp.isChinaBuild) {
            tempGroup4.items.add(new ContentGuideItem(this, getString(StringIds.contentGuideLabel)));
        }
        tempGroup4.items.add(new WidgetItem(this, getString(StringIds.widgetLabel)));
        tempGroup4.items.add(new CacheItem(this, getString(StringIds.cacheLabel)));
        // Both snapshots are taken before the list exists, so onPause measures any change made
        // while the screen is shown.
        fontSizeIndex = getFontSizeIndex();
        textOverrideModeIndex = getTextOverrideModeIndex();
        tempGroup4.items.add(new ChoiceItem(this, getString(StringIds.fontSizeLabel)));
        tempGroup4.items.add(new SettingsItem(this, getString(StringIds.fullscreenLabel), "fullscreen", false));

        // Main account
        final Account flipboardService = appState.getUser().getAccount("flipboard");
        // The main account group appears only when the user has a "flipboard" account.
        if (flipboardService != null) {
            ItemGroup g = new ItemGroup(this, getString(StringIds.mainAccountSection));
            sections.add(g);
            SettingsItem si = new FlipboardLinkItem(this, "Home Account", flipboardService.screenName, flipboardService);
            si.imageUrl = flipboardService.image;
            g.items.add(si);
        }

        // Social service links
        List<Post> posts = appState.getLoggedInServices();
        // The services group is skipped when the list is empty or holds only "flipboard". For
        // example, [flipboard, twitter] gives a group with just the twitter row.
        if (posts.size() > 0 && (posts.size() != 1 || !posts.get(0).id.equals("flipboard"))) {
            ItemGroup g = new ItemGroup(this, getString(StringIds.servicesSection));
            sections.add(g);

            for (Post p : posts) {
                if (!p.id.equals("flipboard")) {
                    final Account a = appState.getUser().getAccount(p.id.toString());
                    SettingsItem si = new OpenUrlItem(this, p.getTitle(), a.screenName, p, a);
                    // The row's image URL comes from the post's text.
                    si.imageUrl = p.getText();
                    g.items.add(si);
                }
            }
        }

        // Advanced settings
        if (appState.flipsterEnabled) {
            ItemGroup tempGroup5 = new ItemGroup(this, getString(StringIds.advancedSection));
            sections.add(tempGroup5);
            SignOutItem item4 = new SignOutItem(this, "Disable Flipster");
            tempGroup5.items.add(item4);

            tempGroup5.items.add(new SettingsItem(this, getString(StringIds.volumeButtonFlipLabel), "volume_button_flip", false));
            tempGroup5.items.add(new SettingsItem(this, getString(StringIds.limitTocPagesLabel), "limit_toc_pages", true));
            tempGroup5.items.add(new SettingsItem(this, getString(StringIds.useFlipmagProxyLabel), "use_flipmag_proxy", false));
            tempGroup5.items.add(new ProxyServerItem(this, "Flipmag proxy host"));
            tempGroup5.items.add(new OverrideRssHtmlItem(this, "RSS HTML"));
            tempGroup5.items.add(new OverrideRssCssItem(this, "RSS CSS"));
            ThemeItem item7 = new ThemeItem(this, getString(StringIds.themeLabel));
            tempGroup5.items.add(item7);
            OrientationItem item10 = new OrientationItem(this, getString(StringIds.orientationLabel));
            tempGroup5.items.add(item10);
            ApplicationModeItem item11 = new ApplicationModeItem(this, getString(StringIds.applicationModeLabel));
            tempGroup5.items.add(item11);

            // Locale override is offered only on SDK 14 and above.
            if (Build.VERSION.SDK_INT >= 14) {
                LocaleItem localeItem = new LocaleItem(this, "Locale Override");
                tempGroup5.items.add(localeItem);
            }

            LocationOverrideItem locationOverrideItem = new LocationOverrideItem(this, "Location Override");
            tempGroup5.items.add(locationOverrideItem);

            tempGroup5.items.add(new SettingsItem(this, "Force first launch", "do_first_launch", false));
            tempGroup5.items.add(new ServerUrlItem(this, getString(StringIds.serverUrlLabel)));
            tempGroup5.items.add(new AnalyticsTrackerItem(this, "Analytics"));
            tempGroup5.items.add(new CrashTestItem(this, "Crash"));
            tempGroup5.items.add(new SettingsItem(this, "freeze feeds", "freeze_feeds", false));

            // logging
            ItemGroup loggingGroup = new ItemGroup(this, getString(StringIds.loggingSection));
            sections.add(loggingGroup);
            // Each logger's preference key is "log_" plus its name. onSharedPreferenceChanged
            // strips those four characters to find the logger again.
            for (String loggerName : (Collection<String>) Logger2.getLoggerNames()) {
                SettingsItem loggingItem = new SettingsItem(this, loggerName, "log_" + loggerName, false);
                loggingGroup.items.add(loggingItem);
            }
        }

        adapter = new SettingsListAdapter(this, (byte) 0);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares the stored value with 1; an unset value reads as ORIENTATION_UNDEFINED and so
        // counts as landscape flip.
        landscapeFlip = 1 != prefs3.getInt("flip_orientation", Configuration.ORIENTATION_UNDEFINED);
        // Applies the current fullscreen and orientation values once, because the listener
        // registered next only reports later changes.
        onSharedPreferenceChanged(prefs3, "fullscreen");
        onSharedPreferenceChanged(prefs3, "application_mode");
        prefs3.registerOnSharedPreferenceChangeListener(this);
        // Invalidates the adapter's data on every resume so the rows are rebuilt.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration from onResume so no changes are delivered while paused.
        prefs3.unregisterOnSharedPreferenceChangeListener(this);
        // Example: font_size changed from 100 to 125 makes getFontSizeIndex return 2 instead of
        // the snapshot 1, so the app exits.
        if (fontSizeIndex != getFontSizeIndex() || restartNeeded || textOverrideModeIndex != getTextOverrideModeIndex() || relaunchNeeded) {
            FlipboardApplication.exitApp();
        }
    }

    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // A touch that turned into a drag is not a click.
        if (!appState.isTouchDragging()) {
            // Each item decides for itself what a tap does through reset.
            adapter.getItemAt(position).reset();
        }
    }

    public void onSharedPreferenceChanged(SharedPreferences arg0, String key) {
        if (key.equals("fullscreen")) {
            if (arg0.getBoolean("fullscreen", false)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (key.equals("application_mode")) {
            // Mode 0 locks portrait; any other stored value lets the user rotate.
            if (prefs3.getInt("application_mode", 0) == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }

        }
        // Matches the "log_" keys built in onCreate: "log_feed" gives substring(4) "feed", whose
        // logger is then switched to the stored boolean.
        if (key.startsWith("log")) {
            flipboard.util.Logger2.getLogger(key.substring(4)).setEnabled(arg0.getBoolean(key, false));
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        // The close animations pair with the open animations used in openServiceSettings.
        overridePendingTransition(AnimIds.closeEnter, AnimIds.closeExit);
    }

    /**
     * Android creates each managed dialog once per id and reuses it unless it is removed, so
     * preselected choices and field text reflect the preferences when the dialog is first shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new CustomAlertDialogBuilder(this);
        switch (id) {
            case 100:
                builder.setTitle(StringIds.volumeFlipDelayTitle);
                // If the stored delay is not in volumeFlipDelays, the index is -1 and no option
                // starts checked.
                builder.setSingleChoiceItems(volumeDelayLabels, getVolumeFlipDelayIndex(), new VolumeDelayListener(this));
                return builder.create();
            case 105:
                builder.setTitle(StringIds.fontSizeLabel);
                builder.setSingleChoiceItems(fontSizeLabels, getFontSizeIndex(), new FontSizeListener(this));
                return builder.create();
            case 106:
                builder.setTitle("Text Override Mode");
                builder.setSingleChoiceItems(textOverrideModes, getTextOverrideModeIndex(), new TextOverrideModeListener(this));
                return builder.create();
            case 101:
                builder.setTitle(StringIds.orientationLabel);
                String[] orientationLabels = {
                        getString(StringIds.flipOrientationOption0),
                        getString(StringIds.flipOrientationOption1),
                        getString(StringIds.flipOrientationOption2),
                };
                // The stored "flip_orientation" is used directly as the checked position, so the
                // default of 0 checks the first option.
                builder.setSingleChoiceItems(orientationLabels, prefs3.getInt("flip_orientation", Configuration.ORIENTATION_UNDEFINED),
                        new OrientationListener(this));
                return builder.create();
            case 102:
                builder.setTitle(StringIds.applicationModeTitle);
                String[] applicationModeLabels = {
                        getString(StringIds.applicationModeOption0),
                        getString(StringIds.applicationModeOption1),
                };
                builder.setSingleChoiceItems(applicationModeLabels, prefs3.getInt("application_mode", 0), new ApplicationModeListener(this));
                return builder.create();
            case 103:
                builder.setTitle(StringIds.serverUrlTitle);
                final EditText inputTV1 = new EditText(this);
                // Shows the stored base URL, or DEFAULT_SERVER_URL if none is saved.
                final String savedUrlString = prefs3.getString("server_baseurl", DEFAULT_SERVER_URL);
                inputTV1.setText(savedUrlString);
                builder.setView(inputTV1);

                builder.setPositiveButton("OK", new ServerUrlDialogListener(this, inputTV1));

                builder.setNeutralButton("Default", new ResetServerUrlListener(this, inputTV1));

                // A null listener means Cancel only dismisses the dialog.
                builder.setNegativeButton("Cancel", null);

                return builder.create();
            case 107:
                builder.setTitle("Analytics");
                builder.setSingleChoiceItems(analyticsTrackers, prefs3.getInt("analytics_tracker", 3), new AnalyticsTrackerListener(this));
                return builder.create();
            case 108:
                builder.setTitle("Locale Override");
                String[] localeLabels = {
                        "System Provided",
                        "en_US",
                        "en_UK",
                        "en_AU",
                        "en_CA",
                        "fr_FR",
                        "de_DE",
                        "es_ES",
                        "it_IT",
                        "nl_NL",
                        "ja_JP",
                        "zh_CN",
                        "zh_TW",
                        "ko_KR",
                        "id_US",
                        "pt",
                        "Custom..."
                };
                String savedLocale = prefs3.getString("locale_override", null);
                // Index 0 ("System Provided") stays selected when nothing is saved. The search
                // starts at 1, so only real locale entries can match.
                int index = 0;
                for (int i = 1; i < localeLabels.length; i++) {
                    if (localeLabels[i].equals(savedLocale)) {
                        index = i;
                    }
                }

                // If no preference found but there is one that's not on our short list, add it on the
                // top of the list as an option.
                if (index == 0 && savedLocale != null && !savedLocale.equals(localeLabels[0])) {
                    String[] moreLabels = new String[localeLabels.length + 1];
                    moreLabels[0] = savedLocale;
                    for (int i = 0; i < localeLabels.length; i++) {
                        moreLabels[i + 1] = localeLabels[i];
                    }
                    localeLabels = moreLabels;
                }

                // The listener gets the possibly extended array, so its positions line up with
                // what is shown.
                builder.setSingleChoiceItems(localeLabels, index, new LocaleChoiceListener(this, localeLabels, savedLocale));
                return builder.create();
            case 109:
                builder.setTitle("Location Override");

                // The selection comes from the live NetworkManager state, not from a preference.
                final int selectedInd = NetworkManager.instance.locationOverride == null ? 0 : 1;
                builder.setSingleChoiceItems(new String[]{"No Override", "China"}, selectedInd, new LocationOverrideListener(this));

                return builder.create();
            case 110:
                builder.setTitle("RSS HTML location");
                final EditText htmlPath = new EditText(this);
                // An empty string stands for no override path in this field.
                htmlPath.setText(prefs3.getString("override_rss_html", ""));
                builder.setView(htmlPath);

                builder.setPositiveButton("OK", new RssHtmlListener(this, htmlPath));
                builder.setNeutralButton("Default", new ResetRssHtmlListener(this, htmlPath));
                builder.setNegativeButton("Cancel", null);
                return builder.create();
            case 111:
                builder.setTitle("RSS CSS location");
                final EditText cssPath = new EditText(this);
                cssPath.setText(prefs3.getString("override_rss_css", ""));
                builder.setView(cssPath);

                builder.setPositiveButton("OK", new RssCssListener(this, cssPath));
                builder.setNeutralButton("Default", new ResetRssCssListener(this, cssPath));
                builder.setNegativeButton("Cancel", null);
                return builder.create();
            case 104:
                builder.setTitle(StringIds.flipmagProxyTitle);
                // Shown when "flipmag_proxy_server" has no stored value.
                final String defaultProxyVal = "http://dev-proxy.example:3000";
                final EditText inputTV2 = new EditText(this);
                inputTV2.setText(prefs3.getString("flipmag_proxy_server", defaultProxyVal));
                builder.setView(inputTV2);

                builder.setPositiveButton("OK", new ProxyServerListener(this, inputTV2));
                builder.setNeutralButton("Default", new ResetProxyListener(this, inputTV2));
                builder.setNegativeButton("Cancel", null);
                return builder.create();
        }

        // Ids not handled above go to the base class.
        return super.onCreateDialog(id);
    }

    final int getVolumeFlipDelayIndex() {
        // The default of 500 maps to index 1. A stored value outside the array gives -1.
        return indexOf(volumeFlipDelays, prefs3.getInt("volume_flip_delay", 500));
    }

    final int getFontSizeIndex() {
        // The default of 100 maps to index 1. A value outside fontSizes gives -1, which also
        // counts as a change in onPause if the snapshot was different.
        return indexOf(fontSizes, prefs3.getInt("font_size", 100));
    }

    private int getTextOverrideModeIndex() {
        return prefs3.getInt("text_override_mode", 0);
    }

    /**
     * Returns the first position holding the value, or -1; the loop stops once out is set. For
     * example, indexOf(fontSizes, 125) returns 2.
     */
    private static int indexOf(int[] value, int in) {
        int out = -1;
        for (int i = 0; out < 0 && i < value.length; i++) {
            if (value[i] == in)
                out = i;
        }
        return out;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10 calls onCreate again, which rebuilds the sections, list and adapter and
        // re-takes the font size and text override snapshots, so onPause compares against values
        // from that point on.
        if (resultCode == 10) {
            onCreate(Bundle.EMPTY);
        } else if (resultCode == 11) {
            // Result 11 closes this screen as well.
            finish();
        }
    }

}
