/*
 * Runs a section search on FLAP in a background thread and passes each result to a SearchListener.
 * search stores the query and listener, then starts the thread. execute reads FullItem records
 * through a ProfileStream until it gets null, then calls onFinished. It calls onError instead on
 * an error status or an IOException. A "search" usage event with the query and elapsed time is
 * sent after streaming or an IOException, but not after the early return on an error status.
 */
package flipboard.service;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.config.FullItem;
import flipboard.util.Logger2;

public final class SearchTask extends FlapThread {
    
    private SearchListener listener;
    private UsageEvent searchService;
	private String query;
	final ApiClient owner;
	
    SearchTask(ApiClient aThis, User request) {
        super(aThis, request);
        this.owner = aThis;
    }
	
	final SearchTask search(String query, SearchListener listener)
	{
		this.query = query;
		this.listener = listener;
		start();
		return this;
	}

	@Override
	protected final void execute() {
        // The duration sent at the end is measured from this event's timestamp.
        searchService = new UsageEvent("search");
        	String url = ApiClient.buildRequestUrl(owner, "/v1/social/sectionSearch", request,
        			"q", query);
        try {
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.executeRequestInContext(httpget, owner.httpContext);
            StatusLine status = resp.getStatusLine();
            ProfileStream in = new ProfileStream(owner, openStream(httpget, resp));
            if(status.getStatusCode() != HttpURLConnection.HTTP_OK) {
                listener.onError(new IOException("Unexpected response from flap: " + status));
                // Returning here skips the usage event at the end.
                return;
            }
            while(true) {
                FullItem item = (FullItem) in.readRecord();
                // A null record marks the end of the results.
                if(item == null) {
                    break;
                } else {
                    // Failures inside the listener are logged and skipped, so the remaining
                    // results still arrive.
                    try {
                        listener.onResult(item);
                    } catch(Throwable e) {
                        Logger2.mainLogger.warn("error in flap notify: %3E", e);
                    }
                }
            }
            listener.onFinished();
        } catch(IOException e) {
            listener.onError(e);
        }
        
	    // Send out a search event at the end of the search
        searchService.put("query", query);
        // Example: a timestamp of 1000 and a current time of 1250 give durationMillis 250.
        searchService.durationMillis = System.currentTimeMillis() - searchService.timestamp;
        searchService.send();
	}
}
