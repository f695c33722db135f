/*
 * Saves a story to a named service through FLAP on a background thread. save stores the service,
 * section, story and callback, then starts the thread. execute sends the story's source URL, title
 * and id along with the service name. On a successful reply it records a "save" usage event before
 * onSuccess. Error statuses are also written to the client's log, and the other failures it checks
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

final class SaveTask extends FlapThread {
    String serviceName;
    Story item;
    Section sectionInfo;
    FlapCallback callback;
    final ApiClient owner;
    
    SaveTask(ApiClient aThis, User request) {
        super(aThis, request);
        this.owner = aThis;
    }
    public final SaveTask save(String service, Section section, Story item, FlapCallback callback)
    {
        this.serviceName = service;
        this.item = item;
        this.sectionInfo = section;
        this.callback = callback;
        // The new thread reads these fields, so start must follow the assignments.
        super.start();
        
        return this;
    }

    @Override
    protected final void execute() {
        long tzero = System.currentTimeMillis();
        // item must be non-null, because its sourceURL, title and id all go into the request.
        String url = ApiClient.buildRequestUrl(owner, "/v1/social/save", request,
                "url", item.sourceURL, "service", serviceName, "title", item.title, "oid", item.id);
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            // The reader is opened before the status check, so the country code is updated either
            // way.
            ResponseReader in = new ResponseReader(owner, openStream(httpget, resp));
            if(status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                // A non-OK status is logged and passed to the callback as an error.
                ApiClient.log.warn("Unexpected response from flap: " + status);
                callback.onError("Unexpected response from flap: " + status);
            } else {
                JsonObject wrapper = (JsonObject) in.readRecord();
                if (wrapper != null) {
                    boolean succeeded = wrapper.getBoolean("success");
                    if (succeeded) {
                        // No service target is passed with the save event.
                        UsageEvent.sendSocialAction("save", System.currentTimeMillis()-tzero, sectionInfo, item, null);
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
            // IO failures reach the main logger as well as the callback.
            Logger2.mainLogger.reportError(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
