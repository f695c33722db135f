/*
 * Base IOException for this package's network failures.
 */
package flipboard.analytics;

import java.io.IOException;

public class NetworkException extends IOException {
    NetworkException(String msg) {
        super(msg);
    }
}
