package flipboard.service;

/**
 * One section of a FeedUpdater request, with what the update learns about it.
 */
final class SectionRequest {
    final Section section;
    /**
     * The paging token to continue from, or null for a fresh update.
     */
    final String more;
    /**
     * Merges the streamed records into the section.
     */
    final ShareCallback callback;
    /**
     * Milliseconds from the start of the update to the section's end marker; 0 until it arrives.
     */
    long time;
    /**
     * Items received for the section.
     */
    int count;

    SectionRequest(Section section, String more, ShareCallback callback) {
        this.section = section;
        this.more = more;
        this.callback = callback;
    }
}
