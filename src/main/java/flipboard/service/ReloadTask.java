/*
 * Sends a GET with the request user's common parameters and reads one JSON record from the answer.
 * A url starting with "/" is a path on the API server; anything else is taken as a full URL. A 200
 * answer whose "success" is true goes whole to callback.onSuccess; every other outcome goes to
 * callback.onError with a message. reload stores url and callback before the thread is started.
 */
package flipboard.service;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.json.JsonObject;
import flipboard.util.Logger2;

/**
 * Sends a GET to the given URL (a path on the server or a full URL) with the common parameters
 * and hands the std answer to the callback.
 */
final class ReloadTask extends FlapThread {
    final ApiClient owner;
    String url;
    FlapCallback callback;

    ReloadTask(ApiClient aThis, User request) {
        super(aThis, request);
        this.owner = aThis;
    }

    public final ReloadTask reload(String url, FlapCallback callback) {
        this.url = url;
        this.callback = callback;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        // For example, "/v1/x" is built with buildUrl on the server base, while a url beginning
        // with a scheme goes through buildAbsoluteUrl.
        String fullUrl = url.startsWith("/") ? ApiClient.buildUrl(owner, url, request) : ApiClient.buildAbsoluteUrl(owner, url, request);
        try {
            HttpGet httpget = new HttpGet(fullUrl);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            ResponseReader in = new ResponseReader(owner, openStream(httpget, resp));
            if (status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                JsonObject wrapper = (JsonObject) in.readRecord();
                if (wrapper == null) {
                    callback.onError("Unexpected null response from flap");
                } else if (wrapper.getBoolean("success")) {
                    callback.onSuccess(wrapper);
                } else {
                    // The server's own "errormessage" field is passed on unchanged.
                    callback.onError(wrapper.getString("errormessage"));
                }
            }
        } catch (NetworkException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            // I/O errors are reported to the main logger; a NetworkException only passes its
            // message to the callback.
            Logger2.mainLogger.reportError(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
