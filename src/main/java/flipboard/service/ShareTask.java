/*
 * Shares a Story on its service by calling /v1/social/share with the item's id and service name.
 * shareWith stores the FlapCallback before calling start. On a 200, the first JSON record is
 * checked for a "success" flag. A true flag sends a "shared" usage event with the elapsed time and
 * then calls onSuccess. A false flag passes the record's "errormessage" to onError. Non-200
 * statuses, an empty body and exceptions also go to onError. The source Section and item are fixed
 * at construction and used only for the usage event.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.config.Story;
import flipboard.util.Logger2;

public final class ShareTask extends FlapThread
{
	final ApiClient service;
	final Story item;
	final Section source;

	ShareTask(ApiClient apiClient, User authorization, Section source, Story item)
	{
		super(apiClient, authorization);
		service = apiClient;
		this.item = item;
		this.source = source;
	}

	FlapCallback listener;

	public final ShareTask shareWith(FlapCallback listener)
	{
		this.listener = listener;
		super.start();
		return this;
	}

	@Override
	protected final void execute()
	{
		// The start time is captured before the URL is built, so the reported duration covers URL
		// building, the request and reading the reply.
		long start = System.currentTimeMillis();
		String url = ApiClient.buildUrl(service, "/v1/social/share", request,
			"oid", item.id.toString(),
			"service", item.service);
		try
		{
			HttpGet flapGet = new HttpGet(url);
			flapGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse flapResponse = NetworkManager.instance.executeRequestInContext(flapGet, service.httpContext);
			StatusLine statusLine = flapResponse.getStatusLine();
			// The reader wraps the body before the status check; a non-200 reply is reported
			// without reading it.
			ResponseReader in = new ResponseReader(service, openStream(flapGet, flapResponse));
			if (statusLine.getStatusCode() != 200)
			{
				listener.onError("Unexpected response from flap: " + statusLine);
			}
			else
			{
				JsonObject result = (JsonObject)in.readRecord();
				// A null record means the body held no bytes.
				if (result != null)
				{
					if (result.getBoolean("success"))
					{
						long socialActionDuration = System.currentTimeMillis() - start;
						// The usage event is sent before onSuccess, and only for replies whose
						// success flag is true.
						UsageEvent.sendSocialAction("shared", socialActionDuration, source, item, null);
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
