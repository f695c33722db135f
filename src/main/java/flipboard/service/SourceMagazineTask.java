/*
 * Asks the service for the source magazine of a URL by POSTing to /v1/users/sourceMagazineURL with
 * the URL as a query parameter and no body. fetchSourceMagazine stores the URL and FlapCallback
 * before start. On a 200, the first JSON record is read. A true "success" flag passes the record
 * to onSuccess. A false flag passes its "errormessage" to onError. Non-200 statuses, an empty body
 * and exceptions also go to onError.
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

public final class SourceMagazineTask extends FlapThread
{
	final ApiClient service;

	SourceMagazineTask(ApiClient apiClient, User authorization)
	{
		super(apiClient, authorization);
		service = apiClient;
	}

	FlapCallback listener;
	private String url = null;

	public final SourceMagazineTask fetchSourceMagazine(String urlToShorten, FlapCallback listener)
	{
		this.url = urlToShorten;
		this.listener = listener;
		super.start();
		return this;
	}

	@Override
	protected final void execute()
	{
		String url = ApiClient.buildUrl(service, "/v1/users/sourceMagazineURL", request,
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
				// A null record means the body held no bytes.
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
			// A NetworkException is reported as the full exception text prefixed with "unexpected
			// exception: ", not as its bare message, and it is not logged.
			listener.onError("unexpected exception: " + e);
		}
		catch (IOException e)
		{
			// Only non-network I/O failures are logged through the main logger before the listener
			// is told.
			Logger2.mainLogger.reportError(e);
			listener.onError("unexpected exception: " + e);
		}
	}
}
