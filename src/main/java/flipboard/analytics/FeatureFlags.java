package flipboard.analytics;

import flipboard.service.MainApp;

/**
 * A feature switch kept in the app settings (prefs flipboard_settings, key "feature_flags"). It is
 * on unless that setting is false.
 */
public final class FeatureFlags {
    public static final FeatureFlags instance = new FeatureFlags();

    public final boolean isEnabled() {
        return MainApp.instance.prefs.getBoolean("feature_flags", true);
    }
}
