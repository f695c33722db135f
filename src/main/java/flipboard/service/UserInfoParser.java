package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads each record as a SocialBlock, the answer of userInfo and of the account requests.
 */
final class UserInfoParser extends RecordInputStream {
    final FlapThread owner;

    UserInfoParser(FlapThread uit, InputStream stream) {
        super(stream, true, true);
        owner = uit;
    }

    @Override
    public final Object parseRecord() throws IOException {
        return inflater.readSocialBlock();
    }
}
