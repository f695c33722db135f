package flipboard.activities;

import flipboard.service.SectionEvent2;
import flipboard.util.DrawerEventCallback;

final class GuideLoadCallback implements DrawerEventCallback {

    final GuideLoadRunnable owner;

    GuideLoadCallback(final GuideLoadRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEvent(final Object none, final Object event, final Object tocsection) {
        // The event must be a SectionEvent2. Every value, TOPLEVEL_INVALIDATED or any other,
        // dismisses the dialog and finishes the activity.
        switch(((SectionEvent2)event)) {
            case TOPLEVEL_INVALIDATED: {
                this.owner.dialog.dismiss();
                this.owner.adapter.activity.finish();
                break;
            }

            default: {
                this.owner.dialog.dismiss();
                this.owner.adapter.activity.finish();
                break;
            }
        }

    }

}
