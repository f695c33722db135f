/*
 * Asks FLAP to remove a linked service on a background thread. removeService stores the service
 * name, clears the callback and starts the thread. Each reporting step in execute is guarded by a
 * null check on the callback, so with none set it only sends the request and opens the response
 * stream. When a callback is present, the handling matches the other tasks: an error status, a
 * false success flag, a null body or an exception go to onError, and a successful reply goes to
 * onSuccess.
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

final class RemoveServiceTask extends FlapThread {
    String serviceName;
    FlapCallback callback;
    final ApiClient owner;
    
    RemoveServiceTask(ApiClient aThis, User request) {
        super(aThis, request);
        this.owner = aThis;
    }
    public final RemoveServiceTask removeService(String service)
    {
        this.serviceName = service;
        // Clears any earlier callback, so the request runs without reporting unless the field is
        // set again.
        callback = null;
        start();
        return this;
    }
    @Override
    protected final void execute() {
        long tzero = System.currentTimeMillis();
        String url = ApiClient.buildRequestUrl(owner, "/v1/flipboard/removeService", request,
                "service", serviceName);
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            int code = status.getStatusCode();
            // Opening the stream updates the stored country code whether or not anyone reads the
            // reply.
            ResponseReader in = new ResponseReader(owner, openStream(httpget, resp));
            if(code != HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    callback.onError("Unexpected response from flap: " + status);
                }
            } else if (callback != null) {
                JsonObject wrapper = (JsonObject) in.readRecord();
                if (wrapper != null) {
                    boolean succeeded = wrapper.getBoolean("success");
                    if (succeeded) {
                        callback.onSuccess(wrapper);
                    } else {
                        callback.onError(wrapper.getString("errormessage"));
                    }
                } else {
                    callback.onError("Unexpected null response from flap");
                }
            }
        } catch (NetworkException e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } catch (IOException e) {
            // IO failures are logged even when no callback is set.
            Logger2.mainLogger.reportError(e);
            if (callback != null) {
                callback.onError("unexpected exception: " + e);
            }
        }
        
    }
}
