/*
 * Key extractor that maps a Section to its remote id, used to join the cover section ids.
 */
package flipboard.service;

import flipboard.util.KeyExtractor;

final class SectionIdMapper implements KeyExtractor {
    final FeedUpdater updater;

    SectionIdMapper(FeedUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final String extractKey(Object section) {
        return ((Section) section).getRemoteId();
    }
}
