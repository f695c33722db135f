/*
 * Reads FLAP replies as compressed streams of JSON objects. The social tasks cast each record to
 * JsonObject and check its "success" flag.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

public final class ResponseReader extends RecordInputStream {
    final ApiClient owner;
    
    @Override
    protected final Object parseRecord() throws IOException {
        return inflater.parseObject();
    }
    ResponseReader(ApiClient aThis, InputStream in) {
        super(in);
        this.owner = aThis;
        // Marks the stream as compressed for the base reader.
        compressed = true;
    }
}
