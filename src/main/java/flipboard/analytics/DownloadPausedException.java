package flipboard.analytics;

import java.io.IOException;

/** A download stopped because the cache was paused; the request goes back to Paused. */
final class DownloadPausedException extends IOException {
}
