package flipboard.service;

import android.app.Activity;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Crash reports found at startup are sent without asking.
 */
final class HockeyInitListener extends CrashManagerListener {
    HockeyInitListener(MainApp mainApp, Activity activity) {
    }

    @Override
    public final boolean shouldAutoUploadCrashes() {
        return true;
    }
}
