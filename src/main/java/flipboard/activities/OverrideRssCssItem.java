/*
 * RSS stylesheet override row that opens dialog 111 when tapped. Its subtitle is the stored
 * override, or else the config's value, or else a built-in local URL.
 */
package flipboard.activities;

final class OverrideRssCssItem extends SettingsItem {

    final SettingsActivity activity;

    OverrideRssCssItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(111);
    }

    @Override
    final String getSubtitle() {
        // The fallback chain is used only when the key is absent, which RssCssListener and
        // ResetRssCssListener cause by removing it.
        return activity.prefs.getString("override_rss_css", activity.appState.getConfig().overrideRssCss != null ? activity.appState.getConfig().overrideRssCss.toString() : "http://localhost/styles.css");
    }

}
