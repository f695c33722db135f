package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.config.SocialBlock;
import flipboard.util.Logger2;

/**
 * Base of the account requests that are wholly described by the URL buildUrl returns. The first
 * record of the answer is read as a SocialBlock and handed to the listener.
 */
public abstract class StringTask extends FlapThread {
    protected Listener listener;

    protected StringTask(ApiClient service, User request) {
        super(service, request);
    }

    /**
     * Called on the task's thread, so fields set before start() are seen.
     */
    protected abstract String buildUrl();

    @Override
    protected final void execute() {
        String url = buildUrl();
        try {
            HttpGet httpGet = new HttpGet(url);
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = NetworkManager.instance.executeRequestInContext(httpGet, service.httpContext);
            StatusLine status = response.getStatusLine();
            RecordInputStream in = new UserInfoParser(this, openStream(httpGet, response));
            if (status.getStatusCode() != 200) {
                listener.onFailure(null, "Unexpected response from flap: " + status);
            } else {
                SocialBlock result = (SocialBlock) in.readRecord();
                if (result == null) {
                    listener.onFailure(null, "Unexpected null response from flap");
                } else if (result.success) {
                    listener.onSuccess(result);
                } else {
                    // A refusal keeps the answer, so the listener can tell its errorcode.
                    listener.onFailure(result, result.errorMessage != null ? result.errorMessage.toString() : null);
                }
            }
        } catch (NetworkException e) {
            listener.onFailure(null, e.getMessage());
        } catch (IOException e) {
            Logger2.mainLogger.reportError(e);
            listener.onFailure(null, "unexpected exception: " + e);
        }
    }
}
