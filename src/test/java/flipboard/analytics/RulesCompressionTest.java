/*
 * Feeds hand-built HTTP responses through the network manager's response stream and compares the
 * bytes read back with the original body. Deflated bodies must be inflated, whatever the case of
 * the header. A body with no encoding passes through unchanged, and the encoding "identity" must
 * fail with an IOException.
 */
package flipboard.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

import flipboard.app.HostTestCase;
import flipboard.util.Compression;

public class RulesCompressionTest extends HostTestCase {
    /**
     * Always status 200 with the body as entity; the header is set only for a non-null encoding,
     * so null tests a response with no Content-Encoding at all.
     */
    static BasicHttpResponse answer(byte[] body, String encoding) {
        BasicHttpResponse r = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        r.setEntity(new ByteArrayEntity(body));
        if (encoding != null) r.setHeader("Content-Encoding", encoding);
        return r;
    }

    /**
     * The request is a placeholder GET; only the response decides how the stream is decoded.
     */
    static byte[] readBack(byte[] body, String encoding) throws IOException {
        InputStream in = NetworkManager.instance.openResponseStream(new HttpGet("http://127.0.0.1/"), answer(body, encoding));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1000];
        // Stops as soon as read returns zero or less, which at end of stream is -1, and collects
        // every chunk of up to 1000 bytes in order.
        for (int n; (n = in.read(buf, 0, buf.length)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void deflatedBodyReadsBackThroughTheResponseInflater() throws Exception {
        StringBuilder sb = new StringBuilder("item=");
        // 3000 near-identical parameters with varying numeric tails give a body that deflate must
        // shrink below a third of its size.
        for (int i = 0; i < 3000; i++) sb.append(i == 0 ? "" : "&item=").append("flipboard%2Fitem%2F").append(i * 7919L & 0xffffffffL);
        byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
        byte[] deflated = Compression.deflate(body);
        assertTrue(deflated.length < body.length / 3);
        assertArrayEquals(body, readBack(deflated, "deflate"));
        // The same deflated bytes under an upper-case header must decode too, so the encoding name
        // is matched without regard to case.
        assertArrayEquals(body, readBack(deflated, "DEFLATE"));
        assertArrayEquals(body, readBack(body, null));
        // Reaching fail means the plain body was read under "identity" without error; only an
        // IOException counts as a pass.
        try {
            readBack(body, "identity");
            fail("identity is not an encoding the client reads");
        } catch (IOException expected) {
        }
    }
}
