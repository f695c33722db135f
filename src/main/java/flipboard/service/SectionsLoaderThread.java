/*
 * Adds the favorites section and blocks until both loaded flags are set. It then announces the top
 * level and resolves services unless that has already been done.
 */
package flipboard.service;

/**
 * When both services.json and sections.json are loaded, kick off the loading of the sections.
 */
final class SectionsLoaderThread extends Thread {
    final ContentDrawerHandler manager;

    SectionsLoaderThread(ContentDrawerHandler this$0) {
        this.manager = this$0;
    }

    @Override
    public final void run() {
        this.manager.insertFavoritesSection();
        synchronized (this.manager.sections) {
            // The loop rechecks both flags because each callback's notify wakes it after only its
            // own half. An interrupt just logs and waits again.
            while (!this.manager.contentGuideLoaded || !this.manager.servicesLoaded) {
                try {
                    this.manager.sections.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (this.manager.sections != null) {
                this.manager.listeners.notifyObservers(ContentDrawerEvent.TOPLEVEL_INVALIDATED, this.manager.sections);
            }
        }
        // refreshPending is set once services are resolved, so this skips a second resolve.
        if (!this.manager.refreshPending) {
            ContentDrawerHandler.resolveServicesFor(this.manager, this.manager.sections);
            this.manager.refreshPending = true;
        }
    }
}
