package flipboard.service;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.config.Story;
import flipboard.json.JsonObject;
import flipboard.util.HtmlEscaper;

/**
 * Marks items read or unread. The action field picks the endpoint and is set by whichever method
 * started the task.
 */
final class MarkReadTask extends FlapThread {
    String sectionId;
    Collection items;
    FlapCallback callback;
    String action;
    final ApiClient owner;
    
    MarkReadTask(ApiClient aThis, User request) {
        super(aThis, request);
        this.owner = aThis;
    }
    /**
     * Elements of items must be Story objects, or the cast in execute fails.
     */
    public final void markRead(String sectionId, Collection items, FlapCallback callback) {
        this.action = "read";
        this.sectionId = sectionId;
        this.items = items;
        this.callback = callback;
        super.start();
    }
    public final void markUnread(String sectionId, Collection items, FlapCallback callback) {
        this.action = "unread";
        this.sectionId = sectionId;
        this.items = items;
        this.callback = callback;
        super.start();
    }
    @Override
    protected final void execute() {
        // Only the common parameters go in the query. The section and the oids travel in the POST
        // body.
        String url = ApiClient.buildRequestUrl(owner, "/v1/social/" + action, request);
        
        /* POST form data: the optional section id, then one oid= field per item. */
        StringBuilder savedItemList = new StringBuilder();
        if (sectionId != null) {
            savedItemList.append("sectionid=");
            savedItemList.append(sectionId);
        }
        // With null items only the section is sent. With both null the body is empty.
        if (items != null) {
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                Story item = (Story)iter.next();
                // A separator goes before every field except the first. Example: section s1 with
                // oids a and b gives "sectionid=s1&oid=a&oid=b".
                if (savedItemList.length() > 0) {
                    savedItemList.append("&");
                }
                savedItemList.append("oid=");
                savedItemList.append(HtmlEscaper.escape(item.id.toString()));
            }
        }
        String formData = savedItemList.toString();

        try {
            // POST is used here, while the other tasks in this package send GET.
            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            httppost.setEntity(new ByteArrayEntity(formData.getBytes()));
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httppost, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            ResponseReader in = new ResponseReader(owner, openStream(httppost, resp));
            if(status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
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
            callback.onError(e.getMessage());
        } catch (IOException e) {
            // IO failures hand only their message to the callback.
            callback.onError(e.getMessage());
        }
        
    }

}
