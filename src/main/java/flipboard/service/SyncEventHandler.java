/*
 * Reacts to sync commands by rebuilding drawer state under the sections lock and notifying drawer
 * listeners. Account additions and removals reparse services. A section change rebuilds the
 * favorites children and reparses services. A reset does its own rebuild and then falls through to
 * the same section rebuild. Account-profile changes are forwarded as FLIPBOARD_ACCOUNT_UPDATED.
 */
package flipboard.service;

import flipboard.config.FeaturedItem;
import flipboard.util.DrawerEventCallback;

import java.util.List;

final class SyncEventHandler implements DrawerEventCallback {
    final ContentDrawerHandler sectionsManager;

    SyncEventHandler(ContentDrawerHandler this$0) {
        this.sectionsManager = this$0;
    }

    @Override
    public final void onEvent(Object context, Object operation, Object data) {
        SyncCommand command = (SyncCommand) operation;
        switch (command) {
            case RESET_SECTIONS:
                // Each block holds the sections monitor, so rebuilds exclude
                // SectionsJsonCallback's update of that list and the loader's wait check.
                synchronized (this.sectionsManager.sections) {
                    // Clearing refreshPending lets a later SectionsLoaderThread run resolve
                    // services again.
                    this.sectionsManager.refreshPending = false;
                    if (this.sectionsManager.favoritesSection.children != null) {
                        // The old list is emptied before being replaced, so anything still holding
                        // it sees it empty.
                        this.sectionsManager.favoritesSection.children.clear();
                    }
                    FeaturedItem favorites = this.sectionsManager.favoritesSection;
                    favorites.children = ContentDrawerHandler.buildGuideSections();
                    if (this.sectionsManager.servicesSection != null) {
                        ContentDrawerHandler.parseServices(this.sectionsManager, this.sectionsManager.servicesSection.services);
                    }
                    this.sectionsManager.listeners.notifyObservers(ContentDrawerEvent.SECTIONS_RESET, null);
                }
                // a reset also rebuilds and invalidates the sections below
                break;
            // Goes straight to the shared rebuild after the switch.
            case SECTIONS_CHANGED:
                break;
            // Adding and removing accounts share this path: only services are reparsed, and
            // listeners get servicesSection, which may be null.
            case ADD_ACCOUNT:
                synchronized (this.sectionsManager.sections) {
                    if (this.sectionsManager.servicesSection != null) {
                        ContentDrawerHandler.parseServices(this.sectionsManager, this.sectionsManager.servicesSection.services);
                    }
                    this.sectionsManager.listeners.notifyObservers(ContentDrawerEvent.SERVICES_INVALIDATED, this.sectionsManager.servicesSection);
                }
                return;
            case REMOVE_ACCOUNT:
                synchronized (this.sectionsManager.sections) {
                    if (this.sectionsManager.servicesSection != null) {
                        ContentDrawerHandler.parseServices(this.sectionsManager, this.sectionsManager.servicesSection.services);
                    }
                    this.sectionsManager.listeners.notifyObservers(ContentDrawerEvent.SERVICES_INVALIDATED, this.sectionsManager.servicesSection);
                }
                return;
            case FLIPBOARD_ACCOUNT_UPDATED:
                this.sectionsManager.listeners.notifyObservers(ContentDrawerEvent.FLIPBOARD_ACCOUNT_UPDATED, data);
                return;
            // A created account is reported with the same drawer event as an update.
            case FLIPBOARD_ACCOUNT_CREATED:
                this.sectionsManager.listeners.notifyObservers(ContentDrawerEvent.FLIPBOARD_ACCOUNT_UPDATED, data);
                return;
            default:
                return;
        }
        // A reset releases the lock between its own block and this one. The existing list is
        // reused when present, so holders of favoritesSection.children see the new contents in
        // place.
        synchronized (this.sectionsManager.sections) {
            this.sectionsManager.refreshPending = false;
            if (this.sectionsManager.favoritesSection.children == null) {
                this.sectionsManager.favoritesSection.children = ContentDrawerHandler.buildGuideSections();
            } else {
                this.sectionsManager.favoritesSection.children.clear();
                List list2 = this.sectionsManager.favoritesSection.children;
                list2.addAll(ContentDrawerHandler.buildGuideSections());
            }
            if (this.sectionsManager.servicesSection != null) {
                ContentDrawerHandler.parseServices(this.sectionsManager, this.sectionsManager.servicesSection.services);
            }
            this.sectionsManager.listeners.notifyObservers(ContentDrawerEvent.SECTIONS_INVALIDATED, this.sectionsManager.sections);
        }
    }
}
