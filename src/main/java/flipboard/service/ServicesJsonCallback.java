/*
 * Handles the loaded services list: it parses the list into servicesSection and hands its services
 * to the handler. On null data or a parse failure, it sets servicesLoaded, wakes the thread
 * waiting on sections and reports FAIL_PARSE_SERVICES, rethrowing parse errors.
 */
package flipboard.service;

import flipboard.json.JsonReader;
import flipboard.util.Logger2;

import java.io.IOException;

final class ServicesJsonCallback implements CacheListener {
    final ContentDrawerHandler manager;

    ServicesJsonCallback(ContentDrawerHandler this$0) {
        this.manager = this$0;
    }

    @Override
    public final void onLoaded(String key, byte[] data) throws IOException {
        // A null payload counts as loaded, so SectionsLoaderThread is not left waiting.
        if (data == null) {
            this.manager.servicesLoaded = true;
            synchronized (this.manager.sections) {
                this.manager.sections.notify();
            }
            RuntimeException e = new RuntimeException("data is null for " + key);
            Logger2.mainLogger.reportError(e);
            this.manager.listeners.notifyObservers(ContentDrawerEvent.FAIL_PARSE_SERVICES, e);
            return;
        }
        try {
            // This method sets servicesLoaded back to true only on its failure paths.
            this.manager.servicesLoaded = false;
            this.manager.servicesSection = new JsonReader(data).readServices();
            ContentDrawerHandler.parseServices(this.manager, this.manager.servicesSection.services);
        } catch (IOException e) {
            Logger2.mainLogger.error("failed to parse services.json: %-E", e);
            this.manager.servicesLoaded = true;
            synchronized (this.manager.sections) {
                this.manager.sections.notify();
            }
            this.manager.listeners.notifyObservers(ContentDrawerEvent.FAIL_PARSE_SERVICES, e);
            throw e;
        }
    }

    @Override
    public final void onError(String message) {
        // A fetch failure only logs and notifies; servicesLoaded is left unchanged.
        ContentDrawerHandler.log.warn("fail loading services: %s", message);
        this.manager.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SERVICES, message);
    }
}
