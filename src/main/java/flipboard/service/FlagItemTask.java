/*
 * Flags an item through FLAP's flagItem endpoint on a background thread and passes the parsed
 * reply to a FlapCallback. flagItem stores the section, oid, url, type and callback, then starts
 * the thread. execute builds the request from those fields and sends it. An HTTP error status, a
 * false success flag, a null body or an exception each go to onError. Unlike the other social
 * tasks, it sends no usage event and does not log IO failures.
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

final class FlagItemTask extends FlapThread {
    /**
     * url is the item's link. execute shadows it with a local variable that holds the request URL,
     * so it reads this one as this.url.
     */
    String oid, section, url, type;
    FlapCallback callback;
    final ApiClient owner;
    
    FlagItemTask(ApiClient aThis, User request) {
        super(aThis, request);
        this.owner = aThis;
    }
    public final void flagItem(String section, String oid, String url, String type, FlapCallback callback) {
        this.section = section;
        this.oid = oid;
        this.url = url;
        this.type = type;
        this.callback = callback;
        // start must come last, because the new thread reads all the fields assigned above.
        super.start();
    }
    @Override
    protected final void execute() {
        String url = ApiClient.buildRequestUrl(owner, "/v1/social/flagItem", request,
                "oid", oid, "section", section, "url", this.url, "type", type);
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            // Opening the stream also records or clears the server's country code, even when the
            // status is an error.
            ResponseReader in = new ResponseReader(owner, openStream(httpget, resp));
            if(status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                JsonObject wrapper = (JsonObject) in.readRecord();
                if (wrapper != null) {
                    boolean succeeded = wrapper.getBoolean("success");
                    if (succeeded) {
                        callback.onSuccess(wrapper);
                    } else {
                        // When the success flag is false, the server's reason is read from
                        // "errormessage".
                        callback.onError(wrapper.getString("errormessage"));
                    }
                } else {
                    callback.onError("Unexpected null response from flap");
                }
            }
        } catch (NetworkException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            // Other IO failures are handled like the NetworkException branch: only the message is
            // passed on, with no error report.
            callback.onError(e.getMessage());
        }
        
    }
}
