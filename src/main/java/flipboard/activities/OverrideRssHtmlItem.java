/*
 * RSS template override row that opens dialog 110 when tapped. Its subtitle is the stored
 * override, or else the config's value, or else a built-in local URL.
 */
package flipboard.activities;

final class OverrideRssHtmlItem extends SettingsItem {

    final SettingsActivity activity;

    OverrideRssHtmlItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.showDialog(110);
    }

    @Override
    final String getSubtitle() {
        // The fallback chain is used only when the key is absent, which RssHtmlListener and
        // ResetRssHtmlListener cause by removing it.
        return activity.prefs.getString("override_rss_html", activity.appState.getConfig().overrideRssHtml != null ? activity.appState.getConfig().overrideRssHtml.toString() : "http://localhost/template.html");
    }
}
