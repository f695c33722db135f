/*
 * Listens to the events of every section the user holds: an update that ends with changes saves
 * the section and clears its updated flag, and a relogin request goes to the main thread as a
 * ReloginRunnable.
 */
package flipboard.service;

import flipboard.util.DrawerEventCallback;
import flipboard.json.JsonObject;

final class SectionUpdateListener implements DrawerEventCallback {
    final User user;

    SectionUpdateListener(User user) {
        this.user = user;
    }

    @Override
    public void onEvent(Object originRaw, Object eventRaw, Object data) {
        Section originSection = (Section) originRaw;
        SectionEvent event = (SectionEvent) eventRaw;
        switch (event) {
            case END_UPDATE:
                // The data of an END_UPDATE event is read as a JSON object with a boolean changes;
                // other event types fall through the switch and are ignored.
                if (((JsonObject) data).getBoolean("changes")) {
                    user.saveSection(originSection, true);
                }
                break;
            case RELOGIN:
                MainApp.instance.runOnMainThread(new ReloginRunnable(this, originSection, data));
                break;
        }
    }
}
