/*
 * Version row whose subtitle joins a localized label with the installed package's version name and
 * code; tapping it opens AboutActivity.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import flipboard.app.AnimIds;
import flipboard.app.StringIds;
import flipboard.util.StringFormat;

final class VersionInfoItem extends SettingsItem {

    final SettingsActivity activity;

    VersionInfoItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    final String getSubtitle() {
        // These defaults stay if the package lookup fails and the error is only logged, giving the
        // label, an empty name and 0.
        int versionCode = 0;
        String versionName = "";
        PackageManager p = activity.getPackageManager();
        try {
            // Flags 0 ask for basic package info, and only versionName and versionCode are read
            // from it.
            PackageInfo packageInfo = p.getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            FlipboardActivity.activityLog.warnThrowable(e);
        }
        // The format gives the label, a space, the version name, a comma and space, then the
        // numeric code.
        return StringFormat.format("%s %s, %d", activity.getString(StringIds.versionLabel), versionName, versionCode);
    }

    @Override
    public final void reset() {
        activity.startActivity(new Intent(activity, AboutActivity.class));
        activity.overridePendingTransition(AnimIds.slide_in, AnimIds.fade_out);
    }

}
