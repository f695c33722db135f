/*
 * Reads compressed, newline-delimited feed records, turning each one into a feed object through
 * the JsonReader's readFeed.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class FeedStream extends RecordInputStream
{
	final ApiClient service;

	@Override
	protected final Object parseRecord() throws IOException
	{
		return inflater.readFeed();
	}

	FeedStream(ApiClient apiClient, InputStream in)
	{
		super(in);
		service = apiClient;
		compressed = true;
	}
}
