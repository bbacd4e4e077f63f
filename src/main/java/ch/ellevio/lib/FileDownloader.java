package ch.ellevio.lib;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/***
 * Downloads each URL of the map to its file. The progress is the percentage of the current file;
 * the result is true when every file was downloaded.
 */
public class FileDownloader extends AsyncTask<HashMap<URL, File>, Integer, Boolean>
{
	@Override
	protected Boolean doInBackground(HashMap<URL, File>... fromTo)
	{
		boolean success = true;

		for (Map.Entry<URL, File> entry : fromTo[0].entrySet())
		{
			if (!download(entry.getKey(), entry.getValue()))
			{
				success = false;
			}
		}

		return success;
	}

	private boolean download(URL url, File file)
	{
		InputStream is = null;
		OutputStream os = null;

		try
		{
			URLConnection connection = url.openConnection();
			int length = connection.getContentLength();
			is = connection.getInputStream();
			file.getParentFile().mkdirs();
			os = new FileOutputStream(file);

			byte[] buf = new byte[4096];
			long total = 0;
			int len;

			while ((len = is.read(buf)) > 0)
			{
				os.write(buf, 0, len);
				total += len;
				if (length > 0)
				{
					publishProgress((int) (total * 100 / length));
				}
			}

			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A partial file would pass for a complete one on the next check.
			StreamHelper.close(os);
			file.delete();
			return false;
		}
		finally
		{
			StreamHelper.close(is);
			StreamHelper.close(os);
		}
	}
}
