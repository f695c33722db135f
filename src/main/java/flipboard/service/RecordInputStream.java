/*
 * Splits the bytes of the wrapped stream into '\n'-terminated records. Each record is fed into one
 * JsonReader, created on first use and appended to afterwards, and the subclass's parseRecord
 * turns it into an object. Records of exactly two bytes are skipped. At end of stream, leftover
 * unterminated bytes raise an IOException unless compressed is set. If hasTrailer is also set,
 * those bytes are first parsed as a header, then parsed again as the final record. The buffer is
 * compacted, and doubled when a single record outgrows it.
 */
package flipboard.service;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import flipboard.json.JsonObject;
import flipboard.json.JsonReader;

/**
 * wrapper around an InputStream which returns records terminated with newline
 *
 * @see ResponseReader
 */
abstract class RecordInputStream extends FilterInputStream
{
	JsonReader inflater;

	byte[] buffer = new byte[8192];
	int readPos;
	int endPos;

	/** total number of bytes read from the underlying stream */
	int totalRead;

	/** number of records parsed so far */
	int recordCount;

	protected boolean compressed;
	protected boolean hasTrailer;
	protected JsonObject header;

	RecordInputStream(InputStream in)
	{
		this(in, false, false);
	}

	RecordInputStream(InputStream in, boolean compressed, boolean hasTrailer)
	{
		super(in);
		this.compressed = compressed;
		this.hasTrailer = hasTrailer;
	}

	private void appendBytes(byte[] buffer, int start, int len) throws EOFException
	{
		if (inflater == null)
		{
			// The first record creates the reader over the given bytes; later records are
			// appended, so parser state carries across records.
			inflater = new JsonReader(buffer, start, len);
		}
		else inflater.append(buffer, start, len);
	}

	protected abstract Object parseRecord() throws IOException;

	/**
	 * The close is deferred to a StreamCloser posted through MainApp.instance, so any IOException
	 * from close is logged there instead of reaching the caller.
	 */
	public final void closeInBackground()
	{
		MainApp.instance.postRunnable(new StreamCloser(this));
	}

	/** @return null if EOF reached */
	public final Object readRecord() throws IOException
	{
		byte[] buf = buffer;
		try
		{
			for (;;)
			{
				for (int i = readPos; i < endPos; i++)
				{
					if (buf[i] == '\n')
					{
						// A segment of exactly two bytes before the newline is consumed without
						// parsing and is not counted in recordCount.
						if (i - readPos == 2)
						{
							readPos = i + 1;
							continue;
						}
						appendBytes(buf, readPos, i - readPos);
						Object result = parseRecord();
						recordCount++;
						readPos = i + 1;
						return result;
					}
				}
				// Unconsumed bytes move to the front of the buffer. For example, with readPos 6000
				// and endPos 8192, 2192 bytes are copied to index 0, and endPos becomes 2192.
				if (readPos > 0)
				{
					if (endPos > readPos)
					{
						System.arraycopy(buf, readPos, buf, 0, endPos - readPos);
					}
					endPos -= readPos;
					readPos = 0;
				}
				else if (endPos == buf.length)
				{
					buffer = new byte[buf.length * 2];
					System.arraycopy(buf, 0, buffer, 0, endPos);
					buf = buffer;
				}
				int n = in.read(buf, endPos, buf.length - endPos);
				// A read of 0 or -1 ends the loop and moves on to end-of-stream handling.
				if (n <= 0) break;
				endPos += n;
				totalRead += n;
			}
			if (readPos < endPos)
			{
				if (!compressed)
				{
					throw new IOException("Unexpected EOF while " + (endPos - readPos) + " bytes to spare");
				}

				if (hasTrailer)
				{
					// The leftover bytes are copied into their own array and appended for the
					// header; then the same bytes are appended again from the buffer for the final
					// record.
					byte[] trailer = new byte[endPos - readPos];
					System.arraycopy(buf, readPos, trailer, 0, trailer.length);
					appendBytes(trailer, 0, trailer.length);
					header = inflater.readHeader();
				}

				// final record
				appendBytes(buf, readPos, endPos - readPos);
				readPos = endPos;
				recordCount++;
				return parseRecord();
			}

			return null;
		}
		catch (IllegalStateException e)
		{
			// IllegalStateException from the reader is rethrown as an IOException, so callers only
			// need to handle IOException.
			throw new IOException("canceled zip stream error", e);
		}
	}
}
