/*
 * Stand-in for android.net.http.AndroidHttpClient, which android-all 15 no longer holds. It keeps
 * only newInstance(userAgent) and hands every call on to Apache HttpClient 4.x (DefaultHttpClient,
 * whose getParams() the caller sets timeouts and redirects on). https uses the JDK's SSL sockets:
 * android-all's own org.apache.http.conn.ssl.SSLSocketFactory comes first on the class path and
 * does not fit HttpClient 4.5.
 */
package android.net.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {
    private AndroidHttpClient(PoolingClientConnectionManager manager, HttpParams params) {
        super(manager, params);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        HttpParams params = new BasicHttpParams();
        DefaultHttpClient.setDefaultHttpParams(params);
        HttpProtocolParams.setUserAgent(params, userAgent);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", 443, new TlsSocketFactory()));
        // the app's network and downloader threads share one pool, mostly towards one host
        PoolingClientConnectionManager manager = new PoolingClientConnectionManager(registry);
        manager.setMaxTotal(40);
        manager.setDefaultMaxPerRoute(20);
        return new AndroidHttpClient(manager, params);
    }

    /** TLS over the JDK's default SSL context, checking the server's name. */
    static final class TlsSocketFactory implements SchemeLayeredSocketFactory {
        @Override
        public Socket createSocket(HttpParams params) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
            Socket sock = socket != null ? socket : new Socket();
            if (local != null) {
                sock.bind(local);
            }
            sock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
            sock.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
            return createLayeredSocket(sock, remote.getHostString(), remote.getPort(), params);
        }

        @Override
        public boolean isSecure(Socket socket) {
            return socket instanceof SSLSocket;
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters sslParams = ssl.getSSLParameters();
            sslParams.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(sslParams);
            ssl.startHandshake();
            return ssl;
        }
    }
}
