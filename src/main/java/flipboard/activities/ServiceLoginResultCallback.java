package flipboard.activities;

import flipboard.service.Section;
import flipboard.util.DrawerEventCallback;

/**
 * Gets the section of the newly connected service and opens it when the caller asked for that.
 */
final class ServiceLoginResultCallback implements DrawerEventCallback {
    final ServiceLoginActivity activity;

    ServiceLoginResultCallback(ServiceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object source, Object section, Object unused) {
        if (activity.viewSectionAfterLogin && section != null) {
            activity.startActivity(((Section) section).getVisitIntent(activity));
        }
    }
}
