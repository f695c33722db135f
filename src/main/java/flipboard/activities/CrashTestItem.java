/*
 * Settings row whose tap throws an unchecked RuntimeException with the message "Test crash".
 */
package flipboard.activities;

final class CrashTestItem extends SettingsItem {

    final SettingsActivity activity;

    CrashTestItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        throw new RuntimeException("Test crash");
    }

}
