/*
 * Runnable that closes a RecordInputStream and logs, rather than throws, any IOException;
 * closeInBackground posts it.
 */
package flipboard.service;

import java.io.IOException;

final class StreamCloser implements Runnable
{
	final RecordInputStream stream;

	StreamCloser(RecordInputStream stream)
	{
		this.stream = stream;
	}

	@Override
	public final void run()
	{
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
			ApiClient.log.warn("error closing stream: %-E", e);
		}
	}
}
