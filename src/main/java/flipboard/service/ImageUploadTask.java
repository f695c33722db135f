/*
 * Posts an image file as a chunked body to the imageURL endpoint, with the width and height as
 * query parameters, and turns the reply into a callback. upload stores the file, content type,
 * size and callback, then starts the thread. execute sends the POST through the shared
 * NetworkManager in the service's HTTP context and reads a single JSON record from the response.
 */
package flipboard.service;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.json.JsonObject;
import flipboard.util.Logger2;

/**
 * Uploads an image file in one POST on its own thread. Each handled outcome ends in one onSuccess
 * or onError call on that thread.
 */
public final class ImageUploadTask extends FlapThread {
    private File file;
    private String contentType;
    private long length;
    FlapCallback callback;
    private int width;
    private int height;
    final ApiClient service;
    
    ImageUploadTask(ApiClient service, User user) {
        super(service, user);
        this.service = service;
    }
    
    /**
     * @param file the image to upload
     * @param contentType the HTTP Content-Type of the image
     */
    public final ImageUploadTask upload(File file, String contentType, long length, int width, int height,
                                        FlapCallback callback) {
        this.file = file;
        this.contentType = contentType;
        this.length = length;
        this.callback = callback;
        this.width = width;
        this.height = height;
        // start comes last so that every field is set before the upload begins.
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = ApiClient.buildUrl(service, "/v1/social/imageURL", request, "width", width, "height", height);

        HttpPost httpRequest;
        HttpResponse response;
        try {
            httpRequest = new HttpPost(url);
            // The file is streamed as the body with the given content type rather than read into
            // memory first.
            FileEntity entity = new FileEntity(file, contentType);
            // Chunked transfer sends the body without a Content-Length header.
            entity.setChunked(true);
            httpRequest.setEntity(entity);
            response = NetworkManager.instance.executeRequestInContext(httpRequest, service.httpContext);
            StatusLine status = response.getStatusLine();
            // The reader is made before the status check, so the response stream is opened for
            // error replies too.
            ResponseReader resultReader = new ResponseReader(service, openStream(httpRequest, response));
            if(status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                // Only the first record is read; a record whose success flag is false reports its
                // errormessage string.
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
