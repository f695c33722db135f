package flipboard.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The items whose fetch was requested and not yet released, so each is fetched once at a time.
 */
final class RequestedItems {
    final ConcurrentHashMap seen = new ConcurrentHashMap();
}
