package flipboard.analytics;

import java.io.IOException;

/** A download that took too long; the request ends as Timeout. */
final class DownloadTimeoutException extends IOException {
}
