/*
 * Proxy server row that opens dialog 104 when tapped and shows the stored proxy URL, or a built-in
 * default URL when none is stored.
 */
package flipboard.activities;

final class ProxyServerItem extends SettingsItem {

    final SettingsActivity activity;

    ProxyServerItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(104);
    }

    @Override
    final String getSubtitle() {
        return activity.prefs.getString("flipmag_proxy_server", "http://proxy.dev.example:3000");
    }

}
