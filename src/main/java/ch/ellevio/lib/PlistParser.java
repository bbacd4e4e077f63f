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
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads plist feeds from assets or a server, and reuses a cached download while the server's hash
 * value stays the same.
 */
public class PlistParser
{

	private static final String	DEBUG_TAG	= "PlistParser";

	private static final boolean DEBUG = true;
	
	private Context mContext;

	private SharedPreferences mPrefs;
	
	private IDsLoader iDsLoader;
	
	public HashMap<String, Object> galleryThumb;
	
	/** Get all keys! */
	public ArrayList<String> keysArray;
	
	public Integer listId;
	public String listTitle;
	
	private int	mCacheMode = LibConstants.CACHE_HASH;

	public PlistParser(Context context)
	{
		mContext = context;

		this.iDsLoader = IDsLoader.getInstance(mContext);
		
		String mPrefFileName = iDsLoader.getPrefNameFile();
		
		mPrefs = context.getSharedPreferences(mPrefFileName, Context.MODE_PRIVATE);

		String strCacheMode = iDsLoader.getPlistParserCacheMode();
		
		if (!strCacheMode.matches(""))
		{
			mCacheMode = Integer.parseInt(strCacheMode);
		}
		
		Log.d(DEBUG_TAG, "# CacheMode:"+mCacheMode);
	}

	/***
	 * Get the contents from the plist files and store them into a list
	 * 
	 * @param baseUrlStr
	 * @param index
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public ArrayList<HashMap<String, Object>> getContents(String baseUrlStr, int index) throws IOException,
			XmlPullParserException
	{
		ArrayList<HashMap<String, Object>> contents = null;
		InputStream is = null;
		
		// index is 1-based into LibConstants.FILE_NAME. A value below 1 throws here, and one past
		// the end throws ArrayIndexOutOfBoundsException.
		if (index < 1)
		{
			String errorMsg = mContext.getString(R.string.error_loading_content);
			throw new IOException(errorMsg);
		}

		String fileName = LibConstants.FILE_NAME[index - 1];

		// Parse the local file
		if (baseUrlStr.startsWith("file"))
		{
			String path = baseUrlStr.substring(7);
			is = mContext.getAssets().open(path + fileName);

			if (is == null)
			{
				String errorMsg = mContext.getString(R.string.error_loading_content);
				throw new IOException(errorMsg);
			}

			contents = parseFile(is, index);
			is.close();
		}
		else
		// Parse Remote file
		{
			// The stored hash and the cache file are both keyed by the hash of baseUrlStr alone.
			// Each base URL must therefore serve exactly one file.
			String prefName = String.valueOf(baseUrlStr.hashCode());
			String oldHashValue = mPrefs.getString(prefName, "0");
			String currentHashValue = "0";
			boolean isError = false;

			try
			{
				currentHashValue = readHashValue(baseUrlStr);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				isError = true;
			}

			is = getFileInputStream(baseUrlStr);

			// An error to read the hash file occurred, load the local file
			if (isError)
			{
				Log.d(DEBUG_TAG, "# Load local file.");
			}
			// Same hash between the hash value and saved values, the local file
			// can be loaded !
			else if (currentHashValue.equals(oldHashValue) && is != null)
			{
				Log.d(DEBUG_TAG, "# No file update.");
			}
			// New hash or no local file
			else
			{
				try
				{
					// New file downloaded and save
					downloadFile(baseUrlStr, fileName);
					Log.d(DEBUG_TAG, "# Hash save: "+currentHashValue);
					Log.d(DEBUG_TAG, "# New file " + baseUrlStr + fileName + " downloaded !");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				if (is == null)
				{
					is = getFileInputStream(baseUrlStr);
				}
			}

			if (is == null)
			{
				Log.e(DEBUG_TAG, "Unable to load the file " + baseUrlStr + fileName + ".");
				String errorMsg = mContext.getString(R.string.error_loading_content);
				throw new IOException(errorMsg);
			}
			else
			{
				contents = parseFile(is, index);
				is.close();

				// Save the new hash value linked to the new file
				setPreference(prefName, currentHashValue);
			}
		}

		return contents;
	}

	/***
	 * Parse the specified file
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private ArrayList<HashMap<String, Object>> parseFile(InputStream is, int index)
			throws XmlPullParserException, IOException
	{
		ArrayList<HashMap<String, Object>> contents = new ArrayList<HashMap<String, Object>>();

		PlistParserHandler mHandler = new PlistParserHandler();
		mHandler.parse(is);
		
		keysArray = mHandler.getKeys();
		listId = mHandler.getConfigurationIntegerWithDefault(LibConstants.TAG_ID, 0);
		listTitle = mHandler.getConfiguration(LibConstants.TAG_TITLE);
		
		galleryThumb = (HashMap<String, Object>) mHandler.getConfigurationObject(LibConstants.TAG_THUMB);
		
		HashMap<String, Object> gallery = null;
		
		// Gallery content types keep their entries under the gallery key
		if (index == 3 || index == 4)
		{
			gallery = (HashMap<String, Object>) mHandler.getConfigurationObject(LibConstants.TAG_GALLERY);
		}

		for (String key : keysArray)
		{
			HashMap<String, Object> object;
			
			if (gallery == null)
			{
				object = (HashMap<String, Object>) mHandler.getConfigurationObject(key);
			}
			else
			{
				object = (HashMap<String, Object>) gallery.get(key);
			}

			// Keys whose value is not a dictionary are skipped.
			if (object != null)
			{
				contents.add(object);
			}
		}

		return contents;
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
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(prefName, value);
		editor.commit();
	}

	/***
	 * Download the specified file and save it into the cache directory of the
	 * android app instance
	 * 
	 * @param urlStr
	 * @param fileName
	 * @throws IOException
	 */
	private void downloadFile(String urlStr, String fileName) throws IOException
	{
	
			// Send data
			HttpGet httpGet = new HttpGet(urlStr + fileName);
			DefaultHttpClient httpClient = new DefaultHttpClient();

			// Save into a new file in the cache directory
			File dir = mContext.getCacheDir();
			// Named by urlStr without fileName, so getFileInputStream(urlStr) finds it.
			String pathComplete = String.valueOf(urlStr.hashCode());

			File cacheFile = new File(dir, pathComplete + ".dat");
			
			FileOutputStream fout = new FileOutputStream(cacheFile);

			httpClient.execute(httpGet).getEntity().writeTo(fout);
			fout.close();

			Log.d(DEBUG_TAG, "# File " + fileName + " (" + pathComplete + ") downloaded");

	}

	/***
	 * Read the remote hash value. This method allows to verify if the
	 * remote/local data are corresponding
	 * 
	 * @param urlStr
	 * @return
	 * @throws IOException
	 */
	public static String readHashValue(String urlStr) throws IOException
	{
		URL url = new URL(urlStr + "hash" + ".plist");
		URLConnection connection = url.openConnection();
		InputStream content = connection.getInputStream();

		// Read the entity
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;

		while ((len = content.read(buf)) > 0)
		{
			bout.write(buf, 0, len);
		}
		content.close();

		String source = bout.toString();
		
		// For "<string>abc</string>", "string" is found at 1, so startPos = 1 + 6 + 1 = 8. The
		// next "string" is at 13, so endPos = 11 and the result is "abc".
		int startPos = source.indexOf("string") + "string".length() + 1;
		int endPos = source.indexOf("string", startPos) - 2;
		
		// For the debugging plist
		if(endPos < startPos)
		{
			startPos = source.indexOf("hash = ") + "hash = ".length();
			endPos = source.indexOf(";", startPos);
		}
		
		if(endPos > startPos)
			return source.substring(startPos, endPos);
		else
			throw new IOException();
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
		File dir = mContext.getCacheDir();
		String prefName = String.valueOf(urlStr.hashCode());

		try
		{
			is = new FileInputStream(dir + "/" + prefName + ".dat");
		}
		catch (FileNotFoundException e)
		{
			Log.d(DEBUG_TAG, "# File not Found !");
			// A missing cache file resets the stored hash to "0", so the next load downloads
			// again.
			setPreference(prefName, "0");
		}

		return is;
	}
}
