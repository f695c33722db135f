/*
 * Server URL row that opens dialog 103 when tapped; its subtitle is the saved base URL, or
 * DEFAULT_SERVER_URL when none is saved.
 */
package flipboard.activities;

final class ServerUrlItem extends SettingsItem {

    final SettingsActivity activity;

    ServerUrlItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(103);
    }

    @Override
    final String getSubtitle() {
        return activity.prefs.getString("server_baseurl", SettingsActivity.DEFAULT_SERVER_URL);
    }

}
