/*
 * Parses a loaded config document into the app's config, then marks the config loaded and resets
 * sections. When the parsed config has an aphone idiom, or a china variant in a China build, the
 * raw JSON is re-read as a plain object. The chosen block's keys are merged over the top level,
 * the idioms or variants key is dropped, and the result is parsed again. Parse failures are logged
 * and rethrown to the cache.
 */
package flipboard.service;

import java.io.IOException;

import flipboard.json.JsonObject;
import flipboard.json.JsonReader;
import flipboard.json.FlipboardUri;
import flipboard.config.Article;
import flipboard.util.Logger2;

final class ConfigLoadCallback implements CacheListener {
    final MainApp owner;

    ConfigLoadCallback(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void onLoaded(String path, byte[] data) throws IOException {
        // The copy is taken before parsing so the plain-object parses below start from their own
        // buffer of the original bytes.
        byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);
        try {
            JsonReader parser = new JsonReader(data);
            Article unmerged = parser.parseConfig();
            Article merged;
            JsonObject origin = null;
            if ((unmerged.idioms != null) && (unmerged.idioms.get(FlipboardUri.of("aphone")) != null)) {
                // convert aphone to generic
                parser = new JsonReader(copy);
                origin = parser.parseObject();
                // Keys in the aphone block replace top-level keys of the same name.
                origin.putAll(origin.getObject("idioms.aphone"));
                origin.remove("idioms");
            }
            if (MainApp.isChinaBuild && (unmerged.variants != null) && (unmerged.variants.get(FlipboardUri.of("china")) != null)) {
                // convert china to generic
                if (origin == null) {
                    parser = new JsonReader(copy);
                    origin = parser.parseObject();
                }
                origin.putAll(origin.getObject("variants.china"));
                origin.remove("variants");
            }
            if (origin != null) {
                parser = new JsonReader(origin.toString());
                merged = parser.parseConfig();
            } else {
                merged = unmerged;
            }
            // The config is assigned before markConfigLoaded and onSectionsReset, so both see the
            // new value.
            owner.appConfig = merged;
            MainApp.markConfigLoaded(owner);
            owner.onSectionsReset();
        } catch(IOException e) {
            MainApp.serviceLog.log("failed to parse config.json: %-E", e);
            throw e;
        }
    }

    @Override
    public final void onError(String error) {
        Logger2.mainLogger.log("fail loading config: %s", error);
    }
}
