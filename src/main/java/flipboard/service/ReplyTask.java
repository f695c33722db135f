/*
 * Posts a text reply to a story through FLAP on a background thread. The section and story are
 * fixed at construction. reply stores the text and callback, then starts the thread. execute sends
 * the story id as "oid" along with the text. On a successful reply it records a "replied" usage
 * event with a ServiceTarget built from the story's user id and service, then calls onSuccess. An
 * error status, a false success flag, a null body, or a network or IO exception each lead to
 * onError.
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
import flipboard.config.ServiceTarget;
import flipboard.config.Story;
import flipboard.json.JsonObject;
import flipboard.util.Logger2;

public final class ReplyTask extends FlapThread {
    final Section sectionInfo;
    final Story item;
    String text;
    FlapCallback callback;
    final ApiClient owner;
    
    ReplyTask(ApiClient aThis, User request, Section sectionInfo, Story item) {
        super(aThis, request);
        this.owner = aThis;
        this.item = item;
        this.sectionInfo = sectionInfo;
    }

    public final ReplyTask reply(String text, FlapCallback callback) {
        this.text = text;
        this.callback = callback;
        // The new thread reads text and callback, so they are set before start.
        start();
        return this;
    }
    @Override
    protected final void execute() {
        // Start time for the duration in the usage event.
        long tzero = System.currentTimeMillis();
        String url = ApiClient.buildRequestUrl(owner, "/v1/social/reply", request,
                "oid", item.id.toString(), "text", text);
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            // Opening the stream records or clears the server's country code before the status is
            // checked.
            ResponseReader in = new ResponseReader(owner, openStream(httpget, resp));
            if(status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                JsonObject wrapper = (JsonObject) in.readRecord();
                if (wrapper != null) {
                    boolean succeeded = wrapper.getBoolean("success");
                    if (succeeded) {
                        // The target is the story's own poster, identified by its user id and
                        // service.
                        final ServiceTarget serviceTarget = new ServiceTarget();
                        serviceTarget.serviceUserId = item.userid;
                        serviceTarget.service = item.service;
                        UsageEvent.sendSocialAction("replied", System.currentTimeMillis()-tzero, sectionInfo, item, serviceTarget);
                        callback.onSuccess(wrapper);
                    } else {
                        callback.onError(wrapper.getString("errormessage"));
                    }
                } else {
                    callback.onError("Unexpected null response from flap");
                }
            }
        } catch (NetworkException e) {
            // Network errors are passed on with their own message. Other IO failures are also
            // logged.
            callback.onError(e.getMessage());
        } catch (IOException e) {
            Logger2.mainLogger.reportError(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
