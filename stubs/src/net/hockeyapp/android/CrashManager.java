// Stand-in for HockeyApp's crash manager (net.hockeyapp.android, a vendor SDK that can't be had):
// only the member the app calls. It keeps no crash reports and sends nothing.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {
    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
    }
}
