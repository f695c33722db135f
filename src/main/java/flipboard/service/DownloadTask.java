/*
 * Downloads a URL into a local file on a FlapThread and reports the outcome through a
 * ResultListener. download stores the URL, destination and listener before calling start, so
 * execute finds them set. The destination's modification time is sent as If-Modified-Since. A 304
 * reports onResult(false) and touches the file. A 200 writes the body into a sibling ".new" file,
 * then renames it over the destination and reports onResult(true). Any other status, or a network
 * or I/O exception, goes to onError.
 */
package flipboard.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;

final class DownloadTask extends FlapThread
{
	final ApiClient service;

	DownloadTask(ApiClient apiClient, User authorization)
	{
		super(apiClient, authorization);
		service = apiClient;
	}

	String url;
	File file;
	ResultListener listener;

	public final DownloadTask download(String url, File destFile, ResultListener listener)
	{
		this.url = url;
		this.file = destFile;
		this.listener = listener;
		start();
		return this;
	}

	@Override
	protected final void execute()
	{
		long start = System.currentTimeMillis();
		String url;
		// The stored URL is resolved to an absolute one with the client's settings and this task's
		// request before the GET is built.
		url = ApiClient.buildAbsoluteUrl(service, this.url, request);
		try
		{
			HttpGet fileGet = new HttpGet(url);
			fileGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// lastModified returns 0 for a missing file, so a first download sends no conditional
			// header and always asks for the full body.
			long t = file.lastModified();
			if (t > 0)
			{
				// HTTP dates need English day and month names
				SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
				fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
				String lastRequestTimeStr = fmt.format(new Date(t));
				fileGet.setHeader("If-Modified-Since", lastRequestTimeStr);
			}
			HttpResponse fileResponse = NetworkManager.instance.executeRequestInContext(fileGet, service.httpContext);
			StatusLine statusLine = fileResponse.getStatusLine();

			File tmpFile = new File(file.toString() + ".new");
			int httpResult = statusLine.getStatusCode();
			// A 304 answer has no body to open.
			InputStream in = httpResult == 304 ? null : openStream(fileGet, fileResponse);
			if (httpResult == 304)
			{
				listener.onResult(false);
				// Stamping the file with the current time makes the next request's
				// If-Modified-Since carry the time of this check rather than the original
				// download.
				file.setLastModified(System.currentTimeMillis());
			}
			else
			if (httpResult == 200)
			{
				FileOutputStream out = new FileOutputStream(tmpFile);
				try
				{
					byte[] buf = new byte[1024];
					int n;
					// Copies in 1024-byte chunks until read returns -1 at end of stream; a 0
					// return also ends the loop.
					while ((n = in.read(buf, 0, buf.length)) > 0)
					{
						out.write(buf, 0, n);
					}
				}
				finally
				{
					// Closing in finally releases the temp file even when a read or write throws
					// midway.
					out.close();
				}

				// File.renameTo is platform-dependent when the target exists, so the old file is
				// removed first to let the rename succeed.
				if (file.exists())
				{
					file.delete();
				}
				if (!tmpFile.renameTo(file))
				{
					listener.onError("couldn't rename " + tmpFile + " to " + file);
				}
				else
				{
					listener.onResult(true);
				}
			}
			else listener.onError("unexpected http response: " + httpResult);
		}
		catch (NetworkException e)
		{
			listener.onError(e.getMessage());
		}
		catch (IOException e)
		{
			// NetworkException messages go to the listener unchanged, while other I/O failures are
			// logged and prefixed with "unexpected exception: ".
			ApiClient.log.reportError(e);
			listener.onError("unexpected exception: " + e);
		}
	}
}
