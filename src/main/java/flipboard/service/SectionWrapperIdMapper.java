/*
 * Key extractor that maps a queued SectionRequest to its section's remote id for the updateFeed
 * sections parameter.
 */
package flipboard.service;

import flipboard.util.KeyExtractor;

final class SectionWrapperIdMapper implements KeyExtractor {
    final FeedUpdater updater;

    SectionWrapperIdMapper(FeedUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final String extractKey(Object wrapper) {
        return ((SectionRequest) wrapper).section.getRemoteId();
    }
}
