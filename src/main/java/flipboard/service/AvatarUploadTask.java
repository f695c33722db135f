/*
 * Posts an avatar image as one chunked byte body to the uploadImage endpoint with type Avatar and
 * turns the reply into a callback. upload stores the bytes, content type and callback, then starts
 * the thread. execute builds the URL from the service and this thread's request, sends the POST
 * through the shared NetworkManager in the service's HTTP context, and reads a single JSON record
 * from the response.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.json.JsonObject;
import flipboard.util.Logger2;

/**
 * Uploads an avatar image in one POST on its own thread. Each handled outcome ends in one
 * onSuccess or onError call on that thread.
 */
final class AvatarUploadTask extends FlapThread {
    private byte[] imageData;
    private String contentType;
    private long length;
    FlapCallback callback;
    final ApiClient service;
    
    AvatarUploadTask(ApiClient service, User user) {
        super(service, user);
        this.service = service;
    }
    
    /**
     * @param contentType the HTTP Content-Type of the uploaded image
     */
    public final AvatarUploadTask upload(byte[] imageData, String contentType, long length,
                                         FlapCallback callback) {
        this.imageData = imageData;
        this.contentType = contentType;
        this.length = length;
        this.callback = callback;
        // start comes last so that every field is set before the upload begins.
        super.start();
        return this;
    }
    
    @Override
    protected final void execute() {
        String url = ApiClient.buildUrl(service, "/v1/flipboard/uploadImage", request, "type", "Avatar");
        
        HttpPost httpRequest;
        HttpResponse response;
        try {
            httpRequest = new HttpPost(url);
            ByteArrayEntity entity = new ByteArrayEntity(imageData);
            entity.setContentType(contentType);
            // Chunked transfer sends the body without a Content-Length header.
            entity.setChunked(true);
            httpRequest.setEntity(entity);
            response = NetworkManager.instance.executeRequestInContext(httpRequest, service.httpContext);
            StatusLine status = response.getStatusLine();
            // The reader is made before the status check, so the response stream is opened for
            // error replies as well.
            ResponseReader resultReader = new ResponseReader(service, openStream(httpRequest, response));
            if(status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                // Only the first record is read; a record whose success flag is false reports its
                // errormessage string instead.
                JsonObject result = (JsonObject)resultReader.readRecord();
                if (result != null) {
                    if (result.getBoolean("success")) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result.getString("errormessage"));
                    }
                } else {
                    callback.onError("Unexpected null response from flap");
                }
            }
        } catch(NetworkException networkException) {
            callback.onError(networkException.getMessage());
        } catch(IOException e) {
            Logger2.mainLogger.reportError(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
