// Stand-in for HockeyApp's update manager (net.hockeyapp.android, a vendor SDK that can't be had):
// only the member the app calls. It checks for no updates.
package net.hockeyapp.android;

import android.app.Activity;

public class UpdateManager {
    public static void register(Activity activity, String urlString, String appIdentifier) {
    }
}
