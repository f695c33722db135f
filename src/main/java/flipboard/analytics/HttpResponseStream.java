/*
 * Wraps an HTTP response body so that reads add to the owning NetworkManager's byte estimate and
 * fail with OfflineException once the manager is offline. Each stream raises the manager's
 * active-connection count and cancels its idle timer. close lowers the count and restarts the
 * timer when the count reaches zero. A body read to its end is closed normally, while one closed
 * early aborts its request; finalize closes streams that were never closed.
 */
package flipboard.analytics;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import flipboard.util.Logger2;

final class HttpResponseStream extends FilterInputStream {
    final NetworkManager connection;
    final HttpRequest request;
    final HttpResponse response;
    final long timeoutMillis;
    boolean closed, eof;

    HttpResponseStream(NetworkManager connection, HttpRequest request, HttpResponse response, InputStream in) {
        super(in);
        this.connection = connection;
        this.request = request;
        this.response = response;
        // With the 20000 ms step in read, this allows one retry per call. The first timeout tests
        // 0 < 20000 and retries; the second tests 20000 < 20000 and is rethrown.
        timeoutMillis = 20000L;
        connection.activeConnections.incrementAndGet();
        connection.cancelIdleTimer();
    }

    @Override public int read() throws IOException {
        if (!connection.connected) throw new OfflineException();

        int socketTimeouts = 0;
        int b;
        try {
            while (true) {
                try {
                    b = super.read();
                    if (b >= 0) {
                        // End of stream (-1) adds nothing to the estimate.
                        connection.bytesEstimated += 1;
                    }
                    break;
                } catch (SocketTimeoutException e) {
                    if (socketTimeouts++ * 20000L < timeoutMillis
                            && connection.connected) {
                        continue;
                    }
                    throw e;
                }
            }
        } catch (IOException e) {
            // While the manager is offline, any I/O failure is reported as OfflineException
            // instead.
            throw !connection.connected ? new OfflineException() : e;
        }

        // close uses eof to decide whether the body can be closed or the request must be aborted.
        if (b < 0) eof = true;
        return b;
    }

    @Override public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if (!connection.connected) throw new OfflineException();

        int socketTimeouts = 0;
        int bytesRead;
        try {
            while (true) {
                try {
                    bytesRead = super.read(buffer, byteOffset, byteCount);
                    if (bytesRead > 0) {
                        connection.bytesEstimated += bytesRead;
                    }
                    break;
                } catch (SocketTimeoutException e) {
                    if (socketTimeouts++ * 20000L < timeoutMillis
                            && connection.connected) {
                        continue;
                    }
                    throw e;
                }
            }
        } catch (IOException e) {
            throw !connection.connected ? new OfflineException() : e;
        }

        if (bytesRead < 0) eof = true;
        return bytesRead;
    }

    @Override public void finalize() {
        if (!closed) {
            Logger2.mainLogger.error("leaked connection: %s", response);
            try {
                close();
            } catch (IOException e) {
                NetworkManager.log.warnThrowable(e);
            }
        }
    }

    @Override public void close() throws IOException {
        // Repeat calls return at once, so each stream decrements the active count only once.
        if (closed) return;
        closed = true;
        if (connection.activeConnections.decrementAndGet() == 0) {
            connection.startIdleTimer();
        }
        try {
            if (eof) {
                super.close();
            } else {
                NetworkManager.log.warn("end of file not reached, aborting connection: %s", request);
                ((HttpUriRequest) request).abort();
            }
        } catch (IOException e) {
            throw !connection.connected ? new OfflineException() : e;
        } catch (Throwable e) {
            // failures while aborting are ignored
        }
    }
}
