package ch.ellevio.lib;

import java.io.Closeable;
import java.io.IOException;

public final class StreamHelper
{
	/**
	 * Closes the stream if there is one; a failure to close is only logged.
	 */
	public static void close(Closeable stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
