/*
 * Record reader for FLAP responses whose records are lists. Each parseRecord call reads one list
 * through the inflater. Unlike ResponseReader, it does not set compressed.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class ListResponseReader extends RecordInputStream
{
    final ApiClient owner;
    
    @Override
    protected final Object parseRecord() throws IOException {
        return inflater.parseList();
    }
    ListResponseReader(ApiClient aThis, InputStream in) {
        super(in);
        this.owner = aThis;
    }
}
