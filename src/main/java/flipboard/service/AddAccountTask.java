/*
 * A FlapThread that sends one issue report. start stores the email and callback and then starts
 * the thread. execute posts the callback's form body to the report URL, reads the JSON wrapper and
 * reports the outcome back through the same callback. Exceptions that are not caught here skip the
 * callback entirely.
 */
package flipboard.service;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.json.JsonObject;
import flipboard.util.Logger2;

/**
 * Sends an issue report: POST /v1/flipboard/reportIssue with the report as form body; the
 * answer is a std result.
 */
final class AddAccountTask extends FlapThread {
    final MainApp owner;
    String email;
    AddAccountCallback callback;

    AddAccountTask(MainApp mainApp) {
        super(mainApp, mainApp.getUser());
        owner = mainApp;
    }

    /**
     * The fields are set before super.start(), so execute sees them on the new thread.
     */
    public final AddAccountTask start(String email, AddAccountCallback callback) {
        this.email = email;
        this.callback = callback;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        // The email goes into the query string as well as the form body.
        String url = ApiClient.buildRequestUrl(owner, "/v1/flipboard/reportIssue", request, "email", email);
        try {
            HttpPost httppost = new HttpPost(url);
            // formData reads the screenshot, so its IOException lands in the catch below.
            StringEntity entity = new StringEntity(callback.formData(), "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
            httppost.setEntity(entity);
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httppost, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            ResponseReader in = new ResponseReader(owner, openStream(httppost, resp));
            // Any status other than 200, such as 500, is reported with the status line text, and
            // the body is not parsed.
            if (status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                JsonObject wrapper = (JsonObject) in.readRecord();
                if (wrapper == null) {
                    callback.onError("Unexpected null response from flap");
                } else if (wrapper.getBoolean("success")) {
                    callback.onSuccess(wrapper);
                } else {
                    callback.onError(wrapper.getString("errormessage"));
                }
            }
        } catch (NetworkException e) {
            // Network failures pass on their own message without being logged. Other I/O errors
            // are logged and prefixed.
            callback.onError(e.getMessage());
        } catch (IOException e) {
            Logger2.mainLogger.reportError(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
