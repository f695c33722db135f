/*
 * Parses the services document into a map from service id to Post and gives it to the app. The map
 * is filled completely before it replaces the app's map, so a partly built map is never assigned.
 * Parse errors are logged and rethrown; load errors are only logged.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import flipboard.json.JsonReader;
import flipboard.config.Post;

final class ServicesLoadCallback implements CacheListener {
    final MainApp owner;

    ServicesLoadCallback(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void onLoaded(String key, byte[] data) throws IOException {
        try {
            ConcurrentHashMap newServiceMap = new ConcurrentHashMap();
            JsonReader parser = new JsonReader(data);
            List<Post> providers = (List<Post>) parser.readServices().services;
            for (Post service : providers) {
                // A later service with a duplicate id replaces the earlier one.
                newServiceMap.put(service.id, service);
            }
            owner.serviceMap = newServiceMap;
        } catch (IOException e) {
            MainApp.serviceLog.log("failed to parse services.json: %-E", e);
            throw e;
        }
    }

    @Override
    public final void onError(String error) {
        MainApp.serviceLog.log("fail loading services: %s", error);
    }
}
