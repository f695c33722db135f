package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads Response records (std result with the social state of items), one per line.
 */
final class ResponseStream extends RecordInputStream {
    ResponseStream(ApiClient apiClient, InputStream in) {
        super(in);
        // Compressed, so an unterminated last record parses instead of throwing.
        compressed = true;
    }

    @Override
    protected final Object parseRecord() throws IOException {
        return inflater.readResponse();
    }
}
