/*
 * Posts a message to a social service through FLAP on a background thread and reports the outcome
 * to a FlapCallback. compose stores the message, service, url and callback, then starts the
 * thread, and execute reads those fields. execute calls the compose endpoint when no oid was given
 * and the shareWithComment endpoint otherwise. An error status, a false success flag, a null body,
 * or a network or IO exception each lead to onError, and a successful reply leads to onSuccess.
 */
package flipboard.service;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.util.Logger2;

/**
 * Post a message to a service
 * 
 */
public final class ComposeTask extends FlapThread {
    private final String oid;
    final ApiClient owner;
    String message;
    private String serviceName;
    FlapCallback callback;
    /**
     * The link sent with the post. execute has a local variable of the same name for the request
     * URL, so it reads this one as this.url.
     */
    private String url = null;
    
    /**
     * A null oid selects the plain compose endpoint. A non-null oid shares the item with that id
     * and adds the message as a comment.
     */
    ComposeTask(ApiClient aThis, User request, String oid) {
        super(aThis, request);
        this.owner = aThis;
        this.oid = oid;
    }
    public final ComposeTask compose(String message, String service, String url, FlapCallback callback)
    {
        this.message = message;
        this.serviceName = service;
        this.url = url;
        this.callback = callback;
        // The new thread reads every field assigned above, so start must come after them.
        start();
        
        return this;
    }
    @Override
    protected final void execute() {
        // Start time for the elapsed milliseconds reported with the usage event on success.
        long tzero = System.currentTimeMillis();
        String url;
        // The message is sent as "message" for compose but as "text" for shareWithComment.
        if (oid == null) {
            url = ApiClient.buildRequestUrl(owner, "/v1/social/compose", request,
                    "message", message, "service", serviceName, "url", this.url);
        } else {
            url = ApiClient.buildRequestUrl(owner, "/v1/social/shareWithComment", request,
                    "text", message, "service", serviceName, "oid", oid, "url", this.url);
        }
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            // The reader is built before the status check, so openStream records or clears the
            // country code even when the status is an error.
            ResponseReader in = new ResponseReader(owner, openStream(httpget, resp));
            if(status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                // A null record is reported as its own error below.
                JsonObject wrapper = (JsonObject) in.readRecord();
                if (wrapper != null) {
                    boolean succeeded = wrapper.getBoolean("success");
                    if (succeeded) {
                        // Only successful posts send the social-target usage event, with the time
                        // since tzero.
                        UsageEvent.sendSocialTarget("compose", System.currentTimeMillis()-tzero, serviceName, this.url);
                        callback.onSuccess(wrapper);
                    } else {
                        callback.onError(wrapper.getString("errormessage"));
                    }
                } else {
                    callback.onError("Unexpected null response from flap");
                }
            }
        } catch (NetworkException e) {
            // NetworkException messages are passed on as they are. Other IO failures are also
            // reported to the main logger, and their message is prefixed.
            callback.onError(e.getMessage());
        } catch (IOException e) {
            Logger2.mainLogger.reportError(e);
            callback.onError("unexpected exception: " + e);
        }        
        
    }
}
