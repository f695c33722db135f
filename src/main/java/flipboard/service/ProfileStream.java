/*
 * Reads compressed, newline-delimited profile records, turning each one into a profile object
 * through the JsonReader's readProfile.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class ProfileStream extends RecordInputStream
{
	final ApiClient service;

	@Override
	protected final Object parseRecord() throws IOException
	{
		return inflater.readProfile();
	}

	ProfileStream(ApiClient apiClient, InputStream in)
	{
		super(in);
		service = apiClient;
		compressed = true;
	}
}
