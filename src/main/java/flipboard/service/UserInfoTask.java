/*
 * Fetches the user's state from the userInfo endpoint with a GET on its own thread and reports one
 * result to the listener. fetch stores the listener and starts the thread. The response is read as
 * SocialBlock records by UserInfoParser, and a successful block gets the table-of-contents section
 * pages from the stream header.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.config.SocialBlock;
import flipboard.util.Logger2;

final class UserInfoTask extends FlapThread {
    protected ResponseCallback listener;
    final ApiClient service;

    UserInfoTask(ApiClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final UserInfoTask fetch(ResponseCallback listener) {
        this.listener = listener;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        String uri = ApiClient.buildUrl(service, "/v1/flipboard/userInfo", request, "states", "user");
        HttpRequest httpRequest;
        HttpResponse response;
        try {
            httpRequest = new HttpGet(uri);
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            response = NetworkManager.instance.executeRequestInContext(httpRequest, service.httpContext);
            StatusLine status = response.getStatusLine();
            // The parser is built before the status check, so the response stream is opened for
            // any status.
            RecordInputStream resultReader = new UserInfoParser(this, openStream(httpRequest, response));
            if(status.getStatusCode() != 200) {
                listener.onError("Unexpected response from flap: " + status);
            } else {
                SocialBlock socialBlock = (SocialBlock)resultReader.readRecord();
                // A null first record is logged and reported to the listener as an error.
                if (socialBlock == null) {
                    ApiClient.log.log("NULL result from flap: %T", 1);
                    listener.onError("NULL result from flap");
                } else if (!socialBlock.success) {
                    // A failed block with no message gives the listener null.
                    listener.onError(socialBlock.errorMessage != null ? socialBlock.errorMessage.toString() : null);
                } else {
                    // read sections
                    List sections = (List)resultReader.header.getList("state.data.tocSectionPages");
                    // When the header has no section list, the block is passed on unchanged.
                    if (sections != null) {
                        socialBlock.setSections(sections);
                    }
                    listener.onSuccess(socialBlock);
                }
            }
        } catch(NetworkException networkException) {
            listener.onError(networkException.getMessage());
        } catch(IOException e) {
            Logger2.mainLogger.reportError(e);
            listener.onError("unexpected exception: " + e);
        }
    }
}
