package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

/**
 * Returns the reader's next record unchanged.
 */
final class UserInfoParser extends RecordInputStream {
    final UserInfoTask owner;

    UserInfoParser(UserInfoTask uit, InputStream stream) {
        super(stream, true, true);
        owner = uit;
    }

    @Override
    public final Object parseRecord() throws IOException {
        return reader.readRecord();
    }
}
