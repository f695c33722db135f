/*
 * Requests the social state of a list of items from /v1/social/activity and reads one Response
 * record from the answer. The URL carries one oid parameter per item and is sent as a GET through
 * the shared network manager in the API client's HTTP context. Only a successful record goes to
 * succeed. Every other outcome goes to fail: a non-200 status, a null or unsuccessful record, or a
 * network or I/O error. Only one of the two starter methods is meant to be used per task. It
 * stores the ids and the one kind of callback before the thread starts.
 */
package flipboard.service;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.config.Response;
import flipboard.util.Logger2;

/**
 * Fetches the social state (likes, comments, shares) of the given items:
 * GET /v1/social/activity with one oid per item; the answer is a Response, handed to either
 * kind of callback.
 */
final class FetchItemsTask extends FlapThread {
    final ApiClient owner;
    List ids;
    RemoveDoneListener callback;
    ResponseCallback listener;

    FetchItemsTask(ApiClient aThis, User request) {
        super(aThis, request);
        this.owner = aThis;
    }

    /**
     * ids and callback are stored before super.start() so that the work done once the task starts
     * finds them set.
     */
    public final FetchItemsTask fetchItems(List ids, RemoveDoneListener callback) {
        this.ids = ids;
        this.callback = callback;
        super.start();
        return this;
    }

    public final FetchItemsTask fetchCommentaries(List ids, ResponseCallback listener) {
        this.ids = ids;
        this.listener = listener;
        super.start();
        return this;
    }

    /**
     * The RemoveDoneListener takes precedence when it is set; otherwise the ResponseCallback given
     * to fetchCommentaries gets the answer.
     */
    private void succeed(Response response) {
        if (callback != null) {
            callback.onSuccess(response);
        } else {
            listener.onSuccess(response);
        }
    }

    private void fail(String message) {
        if (callback != null) {
            callback.onFailure(message);
        } else {
            listener.onError(message);
        }
    }

    @Override
    protected final void execute() {
        // Names and values alternate in one flat list, e.g. ids [a, b] give ["oid", a, "oid", b],
        // handed to buildRequestUrl as its trailing parameters.
        List params = new ArrayList();
        for (Iterator it = ids.iterator(); it.hasNext(); ) {
            params.add("oid");
            params.add(it.next());
        }
        String url = ApiClient.buildRequestUrl(owner, "/v1/social/activity", request, params.toArray());
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            ResponseStream in = new ResponseStream(owner, openStream(httpget, resp));
            // Any status other than 200 fails with the status line's text, and no record is read
            // from the body.
            if (status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                fail("Unexpected response from flap: " + status);
            } else {
                Response response = (Response) in.readRecord();
                if (response == null) {
                    fail("Unexpected null response from flap");
                } else if (response.success) {
                    succeed(response);
                } else {
                    // String.valueOf turns a missing errorMessage into the text "null" instead of
                    // throwing.
                    fail(String.valueOf(response.errorMessage));
                }
            }
        } catch (NetworkException e) {
            fail(e.getMessage());
        } catch (IOException e) {
            // An I/O error is reported to the main logger before the caller hears of it; a
            // NetworkException only passes its message on.
            Logger2.mainLogger.reportError(e);
            fail("unexpected exception: " + e);
        }
    }
}
