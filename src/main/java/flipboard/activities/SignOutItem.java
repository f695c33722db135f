/*
 * Row whose tap first turns off the flipster setting in app state and then finishes the settings
 * activity.
 */
package flipboard.activities;

final class SignOutItem extends SettingsItem {

    final SettingsActivity activity;

    SignOutItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.appState.setFlipsterEnabled(false);
        activity.finish();
    }
}
