/*
 * Likes or unlikes a story through FLAP on a background thread. The section and story come from
 * the constructor. setLike picks the direction, stores the callback and starts the thread. execute
 * turns the flag into the "like" or "unlike" endpoint and sends the story's id as "oid". On a
 * successful reply it sends a "liked" or "unliked" usage event before onSuccess; other outcomes
 * reach onError.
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
import flipboard.config.Story;
import flipboard.json.JsonObject;
import flipboard.util.Logger2;

public final class LikeTask extends FlapThread {
    final Section section;
    final Story item;
    boolean like;
    FlapCallback callback;
    final ApiClient owner;
    
    LikeTask(ApiClient aThis, User request, Section section, Story item) {
        super(aThis, request);
        this.owner = aThis;
        this.section = section;
        this.item = item;
    }
    
    /**
     * A Thread can be started only once, so a second setLike on the same task throws
     * IllegalThreadStateException.
     */
    public final LikeTask setLike(boolean like, FlapCallback callback) {
        this.like = like;
        this.callback = callback;
        start();
        return this;
    }
    @Override
    protected final void execute() {
        long tzero = System.currentTimeMillis();
        // Example: like true gives "/v1/social/like", and false gives "/v1/social/unlike".
        String action = like ? "like" : "unlike";
        String url = ApiClient.buildRequestUrl(owner, "/v1/social/" + action, request,
                "oid", item.id.toString());
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            ResponseReader in = new ResponseReader(owner, openStream(httpget, resp));
            if(status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                JsonObject wrapper = (JsonObject) in.readRecord();
                if (wrapper != null) {
                    boolean succeeded = wrapper.getBoolean("success");
                    if (succeeded) {
                        // The event names differ from the endpoint names ("liked" or "unliked"),
                        // and no service target is passed.
                        UsageEvent.sendSocialAction(like?"liked":"unliked", System.currentTimeMillis()-tzero, section, item, null);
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
            callback.onError("unexpected exception: " + e);
        }
    }
}
