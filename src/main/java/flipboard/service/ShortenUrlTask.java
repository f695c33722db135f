/*
 * Asks the service to shorten a URL by POSTing to /v1/social/shortenURL with the URL as a query
 * parameter and no request body. shortenUrl stores the URL and FlapCallback before start. On a
 * 200, the first JSON record is read. A true "success" flag passes the whole record to onSuccess.
 * A false flag passes its "errormessage" to onError. Non-200 statuses, an empty body and
 * exceptions also go to onError.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.json.JsonObject;
import flipboard.util.Logger2;

final class ShortenUrlTask extends FlapThread
{
	final ApiClient service;

	ShortenUrlTask(ApiClient apiClient, User authorization)
	{
		super(apiClient, authorization);
		service = apiClient;
	}

	FlapCallback listener;
	private String url = null;

	public final ShortenUrlTask shortenUrl(String urlToShorten, FlapCallback listener)
	{
		this.url = urlToShorten;
		this.listener = listener;
		super.start();
		return this;
	}

	@Override
	protected final void execute()
	{
		// The local url shadows the field; this.url is the address being shortened, while url is
		// the request address.
		String url = ApiClient.buildUrl(service, "/v1/social/shortenURL", request,
			"url", this.url);
		try
		{
			HttpPost flapPost = new HttpPost(url);
			HttpResponse flapResponse = NetworkManager.instance.executeRequestInContext(flapPost, service.httpContext);
			StatusLine statusLine = flapResponse.getStatusLine();

			ResponseReader in = new ResponseReader(service, openStream(flapPost, flapResponse));
			if (statusLine.getStatusCode() != 200)
			{
				listener.onError("Unexpected response from flap: " + statusLine);
			}
			else
			{
				// A null record means the body held no bytes, which is reported as an error
				// instead of being passed to onSuccess.
				JsonObject result = (JsonObject)in.readRecord();
				if (result != null)
				{
					if (result.getBoolean("success"))
					{
						listener.onSuccess(result);
					}
					else listener.onError(result.getString("errormessage"));
				}
				else
				{
					listener.onError("Unexpected null response from flap");
				}
			}
		}
		catch (NetworkException e)
		{
			listener.onError(e.getMessage());
		}
		catch (IOException e)
		{
			Logger2.mainLogger.reportError(e);
			listener.onError("unexpected exception: " + e);
		}
	}
}
