/*
 * Fetches a single feed item from the service and reports it through a ServiceCallback. fetch
 * stores the item id, the optional page key and the callback before calling start. execute builds
 * the path "/" + itemId, adds the page key HTML-escaped, and issues a GET. On a 200, the first
 * record of the body is read through a FeedStream and passed to onSuccess as a FeedItem. Other
 * statuses and exceptions go to onError.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.json.FlipboardUri;
import flipboard.config.FeedItem;
import flipboard.util.HtmlEscaper;
import flipboard.util.Logger2;

final class PageFetchTask extends FlapThread
{
	final ApiClient service;
	FlipboardUri itemId;
	FlipboardUri pageKey;

	PageFetchTask(ApiClient apiClient, User authorization)
	{
		super(apiClient, authorization);
		service = apiClient;
	}

	ServiceCallback callback;

	/**
	 * @param pageKey may be null, in which case no page key is sent
	 */
	public final PageFetchTask fetch(FlipboardUri itemId, FlipboardUri pageKey, ServiceCallback callback)
	{
		this.itemId = itemId;
		this.pageKey = pageKey;
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void execute()
	{
		String url = ApiClient.buildUrl(service, "/" + itemId.toString(), request);
		// Only a non-null page key adds the parameter, and it is escaped so reserved characters in
		// the key cannot break the query string.
		if (pageKey != null) url += "&pageKey=" + HtmlEscaper.escape(pageKey.toString());
		try
		{
			HttpGet flapGet = new HttpGet(url);
			flapGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse flapResponse = NetworkManager.instance.executeRequestInContext(flapGet, service.httpContext);
			StatusLine statusLine = flapResponse.getStatusLine();

			// The response stream is wrapped before the status check, so a non-200 body is opened
			// but never read.
			FeedStream in = new FeedStream(service, openStream(flapGet, flapResponse));
			if (statusLine.getStatusCode() != 200)
			{
				callback.onError("Unexpected response from flap: " + statusLine);
			}
			else
			{
				// readRecord returns null when the body holds no bytes, and that null reaches
				// onSuccess unchanged.
				FeedItem item = (FeedItem)in.readRecord();
				callback.onSuccess(item);
			}
		}
		catch (NetworkException e)
		{
			callback.onError(e.getMessage());
		}
		catch (IOException e)
		{
			Logger2.mainLogger.reportError(e);
			// Plain I/O failures are logged through the main logger before the callback sees them;
			// NetworkException skips logging.
			callback.onError("Unexpected exception: " + e);
		}
	}
}
