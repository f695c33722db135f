package flipboard.activities;

import flipboard.service.ContentDrawerEvent;
import flipboard.util.DrawerEventCallback;

final class GuideLoadCallback implements DrawerEventCallback {

    final GuideLoadRunnable owner;

    GuideLoadCallback(final GuideLoadRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEvent(final Object none, final Object event, final Object tocsection) {
        // The event must be a ContentDrawerEvent. Every value, TOPLEVEL_INVALIDATED or any other,
        // dismisses the dialog and finishes the activity.
        switch(((ContentDrawerEvent)event)) {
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
