package ch.ellevio.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ch.ellevio.lib.utils.IDsLoader;
import ch.ellevio.lib.utils.LibConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads JSON feeds from app assets or from a server, and keeps remote copies in the cache
 * directory so a file is only downloaded again when its server-side hash changes.
 */
public class JSONParser
{
	private static final String	DEBUG_TAG	= "JSONParser";
	private boolean DEBUG = true;
	private Context context;
	private SharedPreferences sharedPreferences;
	private IDsLoader iDsLoader;
	
	public Integer listId;
	public String listTitle;
	
	private int	cacheMode = LibConstants.CACHE_HASH;
	private int feedType;

	public JSONParser(Context context, boolean debug)
	{
		this.context = context;
		this.DEBUG = debug;
		this.iDsLoader = IDsLoader.getInstance(this.context);
		
		String prefNameFile = iDsLoader.getPrefNameFile();
		this.sharedPreferences = context.getSharedPreferences(prefNameFile, Context.MODE_PRIVATE);

		// An empty value keeps the default of 10. Any other value must be a plain integer, or
		// Integer.parseInt throws NumberFormatException.
		String strCacheMode = iDsLoader.getPlistParserCacheMode();		
		if(!strCacheMode.matches(""))
		{
			this.cacheMode = Integer.parseInt(strCacheMode);
		}
		
		if(debug)
			Log.d(DEBUG_TAG, "# CacheMode:"+this.cacheMode);

		// The stored "isFromSymfonyAndroid" flag decides the hash URL format used in
		// readHashValue. It is 0 when the preference was never written.
		this.feedType = context.getSharedPreferences(IDsLoader.getInstance(context).getPrefNameFile(), Context.MODE_PRIVATE).getInt("isFromSymfonyAndroid", 0);
	}
	
	
	public JSONObject getContents(String baseUrlStr, String fileName) throws IOException, JSONException
	{
		JSONObject data = null;
		InputStream is = null;

		Log.i("JSonPArser", baseUrlStr+fileName);
		
		// Parse the local file
		if (baseUrlStr.startsWith("file"))
		{
			String path = baseUrlStr.substring(7);
			is = context.getAssets().open(path + fileName);

			if (is == null)
			{
				String errorMsg = context.getString(R.string.error_loading_content);
				throw new IOException(errorMsg);
			}

			data = parseFile(is);
			is.close();
		}
		else
		// Parse Remote file
		{
			// The stored hash is keyed by the hash of fileName alone. The cache file below is
			// keyed by the hash of the full URL, so the same fileName under two base URLs shares
			// one stored hash.
			String prefName = String.valueOf(fileName.hashCode());
			String oldHashValue = sharedPreferences.getString(prefName, "0");
			String currentHashValue = "0";
			boolean isError = false;

			try
			{
				currentHashValue = readHashValue(baseUrlStr, fileName, this.DEBUG);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				isError = true;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				isError = true;
			}			

			// This name must match the one downloadFile and getFileInputStream build from
			// baseUrlStr + fileName, or the cached copy is never found.
			String pathComplete = String.valueOf(((baseUrlStr + fileName).hashCode()));
			File dir = context.getCacheDir();
			File cacheFile = new File(dir, pathComplete + ".dat");
			Log.i("Save File", context.getCacheDir() + pathComplete + ".dat");

			// An error occurred while reading the hash file
			if (isError)
			{
				if(DEBUG)
					Log.e(DEBUG_TAG, "Unable to load the file " + baseUrlStr + fileName + ".");

				String errorMsg = context.getString(R.string.error_loading_content);
				throw new IOException(errorMsg);
			}

			// Same hash between the hash value and saved values, the local file
			// can be loaded !
			if (currentHashValue.equals(oldHashValue) && cacheFile.exists())
			{
				if(DEBUG)
					Log.d(DEBUG_TAG, "# No file update.");

				// From the local file
				data = getLocalContents(baseUrlStr, fileName);
			}
			// New hash or no local file
			else
			{
				try
				{
					// New file downloaded and save
					downloadFile(baseUrlStr + fileName);
					
					if(DEBUG)
						Log.d(DEBUG_TAG, "# New file " + baseUrlStr + fileName + " downloaded !");

					is = getFileInputStream(baseUrlStr + fileName);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					throw new IOException(context.getString(R.string.error_loading_content));
				}

				data = parseFile(is);

				is.close();

				// Save the new hash value linked to the new file
				setPreference(prefName, currentHashValue);
			}
		}

		return data;
	}

	/***
	 * Get the local contents from the downloaded file
	 * 
	 * @param urlStr
	 * @param fileName
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 */
	public JSONObject getLocalContents(String urlStr, String fileName) throws JSONException, IOException
	{
		JSONObject data = null;

		InputStream is = getFileInputStream(urlStr + fileName);

		if (is != null)
		{
			data = parseFile(is);

			is.close();
		}

		return data;
	}

	/***
	 * Parse the specified file
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 * @throws JSONException 
	 */
	private JSONObject parseFile(InputStream is) throws JSONException, IOException
	{
		// Read the entity
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;

		while ((len = is.read(buf)) > 0)
		{
			bout.write(buf, 0, len);
		}

		String source = bout.toString();
		
		return new JSONObject(source); 
	}

	/***
	 * Store the specified string in the shared preferences with the specified
	 * name
	 * 
	 * @param prefName
	 * @param value
	 */
	private void setPreference(String prefName, String value)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(prefName, value);
		editor.commit();
	}

	/***
	 * Download the specified file and save it into the cache directory of the
	 * android app instance
	 * 
	 * @param urlStr
	 * @throws IOException
	 */
	private void downloadFile(String urlStr) throws IOException
	{
		// Send data
		HttpGet httpGet = new HttpGet(urlStr);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpGet.addHeader("Accept-Encoding", "gzip");

		// Save into a new file in the cache directory
		File dir = context.getCacheDir();
		// The file name is the decimal String.hashCode of the full URL plus ".dat". It must stay
		// identical to getContents and getFileInputStream.
		String pathComplete = String.valueOf(urlStr.hashCode());

		File cacheFile = new File(dir, pathComplete + ".dat");
		FileOutputStream fout = new FileOutputStream(cacheFile);
		Log.i("Save File", dir + pathComplete + ".dat");

		HttpResponse response = httpClient.execute(httpGet);
		InputStream instream = response.getEntity().getContent();
		Header contentEncoding = response.getFirstHeader("Content-Encoding");

		// Unzips only when the server says it sent gzip, since the request merely allows it.
		if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
		{
			   instream = new GZIPInputStream(instream);
		}

		// SAVE
		byte[] buf = new byte[1024];
		int byteCount = 0;

		while ((byteCount = instream.read(buf)) > 0)
		{
			fout.write(buf, 0, byteCount);
		}

		response.getEntity().consumeContent();

		instream.close();
		fout.flush();
		fout.close();

		if(DEBUG)
			Log.d(DEBUG_TAG, "# File " + urlStr + " (" + pathComplete + ") downloaded");
	}

	/***
	 * Read the remote hash value. This method allows to verify if the
	 * remote/local data are corresponding
	 * 
	 * @param urlStr
	 * @param fileName
	 * @param debug
	 * @return
	 * @throws IOException
	 * @throws JSONException 
	 */
	public String readHashValue(String urlStr, String fileName, boolean debug) throws IOException, JSONException
	{
		String hashURL = "";
		
		if(feedType == 0)
		{
			hashURL = urlStr + "hash" + ((debug) ? ".debug" : "") + ".json";
		}
		else if(feedType == 1)
		{
			hashURL = urlStr + "hash";
		}
		
		HttpGet httpGet = new HttpGet(hashURL);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpGet.addHeader("Accept-Encoding", "gzip");

		HttpResponse response = httpClient.execute(httpGet);
		InputStream is = response.getEntity().getContent();
		Header contentEncoding = response.getFirstHeader("Content-Encoding");

		if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
		{
			   is = new GZIPInputStream(is);
		}

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;

		while ((len = is.read(buf)) > 0)
		{
			bout.write(buf, 0, len);
		}
		
		String source = bout.toString();
		
		is.close();
		bout.flush();
		bout.close();
		
		JSONObject jHashObj = new JSONObject(source);
		// The ".debug" part is removed before the lookup, so "news.debug.json" is looked up as
		// "news.json". getString throws JSONException when the key is absent.
		return (fileName.contains(".debug")) ? jHashObj.getString(fileName.replace(".debug", "")) : jHashObj.getString(fileName);
	}

	/***
	 * Return the input stream of the file in the app cache directory named by
	 * its hash code
	 * 
	 * @param urlStr
	 * @return
	 */
	private InputStream getFileInputStream(String urlStr)
	{
		InputStream is = null;
		File dir = context.getCacheDir();
		String pathComplete = String.valueOf(urlStr.hashCode());

		try
		{
			File cacheFile = new File(dir, pathComplete + ".dat");
			Log.i("fileTest", dir + pathComplete + ".dat");
			
			if (cacheFile.exists())
			{
				is = new FileInputStream(cacheFile);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			
			if(DEBUG)
				Log.d(DEBUG_TAG, "# File not Found !");
		}

		return is;
	}
}
