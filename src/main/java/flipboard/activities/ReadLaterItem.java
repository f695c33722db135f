/*
 * Read-later row that lists the read-later services the user has accounts for and opens
 * ReadLaterActivity when tapped.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.AnimIds;
import flipboard.app.StringIds;
import flipboard.service.User;

final class ReadLaterItem extends SettingsItem {

    final SettingsActivity activity;

    ReadLaterItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    final String getSubtitle() {
        User user = activity.appState.getUser();
        // Labels are added in a fixed order: Instapaper, Read It Later, then Readability. Each
        // label after the first gets ", " in front. Example: accounts for the first and third
        // services give those two labels joined by a comma and a space.
        StringBuilder builder = new StringBuilder();
        if (user.getAccount("instapaper") != null) {
            builder.append(activity.getResources().getString(StringIds.instapaper));
        }
        if (user.getAccount("readitlater") != null) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(activity.getResources().getString(StringIds.readItLater));
        }
        if (user.getAccount("readability") != null) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(activity.getResources().getString(StringIds.readability));
        }
        // With no matching account the builder stays empty, so the none label is shown instead.
        if (builder.length() == 0) {
            builder.append(activity.getResources().getString(StringIds.readLaterNone));
        }
        return builder.toString();
    }

    @Override
    public final void reset() {
        activity.startActivity(new Intent(activity, ReadLaterActivity.class));
        activity.overridePendingTransition(AnimIds.slide_in, AnimIds.fade_out);
    }

}
