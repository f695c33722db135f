// Stand-in for HockeyApp's crash manager listener (net.hockeyapp.android, a vendor SDK that can't
// be had): only the member the app overrides.
package net.hockeyapp.android;

public abstract class CrashManagerListener {
    public boolean shouldAutoUploadCrashes() {
        return false;
    }
}
