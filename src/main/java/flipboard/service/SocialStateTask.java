/*
 * Reads or writes a typed social state blob on the service. get and put store the type, revision
 * and listener, and put also stores the JSON state, before calling start. In execute, a non-null
 * state selects a POST to /v1/social/putState. That request carries a deflate-compressed "data="
 * form body holding the HTML-escaped JSON. Otherwise execute sends a GET to /v1/social/getState.
 * On a 200, the subclass's parseResponse turns the body into a ListBlock for onSuccess. A null
 * result, another status or an exception goes to onError.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.config.ListBlock;
import flipboard.util.Compression;
import flipboard.util.HtmlEscaper;
import flipboard.util.Logger2;

abstract class SocialStateTask extends FlapThread
{
	final ApiClient service;

	SocialStateTask(ApiClient apiClient, User authorization)
	{
		super(apiClient, authorization);
		service = apiClient;
	}

	/** parses the response body; a null result is reported to the listener as an error */
	protected abstract ListBlock parseResponse(InputStream in) throws IOException;

	protected String type;

	protected int revision;

	protected ResponseCallback listener;

	public final SocialStateTask get(String type, int revision, ResponseCallback listener)
	{
		this.type = type;
		this.revision = revision;
		this.listener = listener;
		super.start();
		return this;
	}

	public final SocialStateTask put(String type, String json, int revision, ResponseCallback listener)
	{
		this.type = type;
		this.listener = listener;
		state = json;
		this.revision = revision;
		super.start();
		return this;
	}

	protected String state;

	@Override
	protected final void execute()
	{
		// The mode comes from state: only put sets it, so a task started with get sends a read.
		boolean putState = state != null;
		String type = putState ? "put" : "get";
		String url = ApiClient.buildUrl(service, "/v1/social/" + type + "State", request,
			"type", this.type,
			putState || revision > 0, "revision", revision);
		try
		{
			HttpRequest flapRequest = putState ? new HttpPost(url) : new HttpGet(url);
			flapRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			if (putState)
			{
				// The Content-Encoding header tells the server that the entity is the compressed
				// form body set on the next line.
				flapRequest.setHeader("Content-Encoding", "deflate");
				((HttpPost)flapRequest).setEntity(new ByteArrayEntity(Compression.compress(("data=" + HtmlEscaper.escape(state)).getBytes())));
			}
			HttpResponse flapResponse = NetworkManager.instance.executeRequestInContext(flapRequest, service.httpContext);
			StatusLine statusLine = flapResponse.getStatusLine();

			// The raw response stream goes to the subclass unwrapped, so the subclass decides how
			// the body is parsed.
			InputStream in = openStream(flapRequest, flapResponse);
			if (statusLine.getStatusCode() != 200)
			{
				listener.onError("Unexpected response from flap: " + statusLine);
			}
			else
			{
				ListBlock result = parseResponse(in);
				// A null parse is reported as an error, so onSuccess only ever receives a non-null
				// ListBlock.
				if (result == null) listener.onError("null result from flap");
				else listener.onSuccess(result);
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
