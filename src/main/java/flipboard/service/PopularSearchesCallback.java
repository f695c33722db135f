/*
 * Turns each read of popularSearches.json into a category block stored as the owner's sharedState.
 * Parse failures are logged and rethrown, and fetch failures are only logged.
 */
package flipboard.service;

import java.io.IOException;

import flipboard.json.JsonReader;

/**
 * Keeps the popular searches of popularSearches.json as the owner's shared state.
 */
final class PopularSearchesCallback implements CacheListener {
    final MainApp owner;

    PopularSearchesCallback(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void onLoaded(String key, byte[] data) throws IOException {
        try {
            owner.sharedState = new JsonReader(data).readCategoryBlock();
        } catch (IOException e) {
            MainApp.serviceLog.log("failed to parse popularSearches.json: %-E", e);
            // Rethrown so that CachedRemoteFile.deliver logs it as well; sharedState keeps its
            // previous value because the assignment never ran.
            throw e;
        }
    }

    @Override
    public final void onError(String error) {
        MainApp.serviceLog.log("fail loading popular searches: %s", error);
    }
}
