/*
 * Asks FLAP to follow the author of a story on that story's service, on a background thread, and
 * reports the outcome to a FlapCallback. The section and target story are fixed at construction.
 * follow only stores the callback and starts the thread. execute builds the request from the
 * story's author username, user id and service. On a successful reply it records a "follow" usage
 * event before calling onSuccess; the event names the section, the story, and a ServiceTarget
 * built from the same user id and service. Error statuses, false success flags, null bodies and
 * exceptions go to onError.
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

/**
 * Follow the user specified in the target item.
 */
public final class FollowTask extends FlapThread {
    FlapCallback callback;
    final ApiClient owner;
    final Story target;
    /**
     * Despite its name, this holds a Section, and it is used only for the usage event.
     */
    final Section sectionId;
    
    FollowTask(ApiClient aThis, User request, Section section, Story serviceTarget) {
        super(aThis, request);
        this.owner = aThis;
        this.target = serviceTarget;
        this.sectionId = section;
    }
    public final FollowTask follow(FlapCallback callback) {
        this.callback = callback;
        // The new thread uses the callback, so it must be set before start.
        super.start();
        return this;
    }
    @Override
    protected final void execute() {
        // Start time for the elapsed milliseconds in the usage event.
        long tzero = System.currentTimeMillis();
        String url = ApiClient.buildRequestUrl(owner, "/v1/social/follow", request,
                "username", target.authorUsername, "serviceUserid", target.userid, "service", target.service);
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            // Opening the stream also updates the stored country code, whatever the status.
            ResponseReader in = new ResponseReader(owner, openStream(httpget, resp));
            if(status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                JsonObject wrapper = (JsonObject) in.readRecord();
                if (wrapper != null) {
                    boolean succeeded = wrapper.getBoolean("success");
                    if (succeeded) {
                        // Identifies the followed user for the usage event, using the same user id
                        // and service that were sent in the request.
                        final ServiceTarget serviceTarget = new ServiceTarget();
                        serviceTarget.serviceUserId = target.userid;
                        serviceTarget.service = target.service;
                        UsageEvent.sendSocialAction("follow", System.currentTimeMillis()-tzero, sectionId, target, serviceTarget);
                        callback.onSuccess(wrapper);
                    } else {
                        callback.onError(wrapper.getString("errormessage"));
                    }
                } else {
                    callback.onError("Unexpected null response from flap");
                }
            }
        } catch (NetworkException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            Logger2.mainLogger.reportError(e);
            // Other IO failures are reported to the main logger and passed on with the exception
            // text.
            callback.onError("unexpected exception: " + e);
        }
        
    }
}
