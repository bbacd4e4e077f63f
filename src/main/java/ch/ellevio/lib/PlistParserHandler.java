/*
 * Parses a property-list XML stream with a pull parser into nested maps, where dict elements
 * become HashMaps, arrays become ArrayLists, and string, date and Integer values are stored under
 * the last key read. parse must run first, because it fills the root map and the content key list
 * that getKeys and the getConfiguration accessors read. Keys whose lowercased name appears in
 * LibConstants.TAGS are kept out of the content key list.
 */
package ch.ellevio.lib;

import android.util.Xml;

import ch.ellevio.lib.utils.LibConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlistParserHandler
{
	private HashMap<String, Object>	mPlistHashMap	= new HashMap<String, Object>();
	private ArrayList<String>		mKeys			= new ArrayList<String>();
	private List<String>			mTags			= Arrays.asList(LibConstants.TAGS);

	public PlistParserHandler()
	{
		// Arrays.asList writes through to its backing array, so this lowercases the shared
		// LibConstants.TAGS array itself, and parse compares keys against it in lowercase.
		for (int idx = 0; idx < mTags.size(); ++idx)
		{
			mTags.set(idx, mTags.get(idx).toLowerCase());
		}
	}

	/***
	 * Get all keys! These keys are contents which are object/dictionary
	 * elements (e.g: news1)
	 * 
	 * @return
	 * @throws IOException
	 */
	public ArrayList<String> getKeys() throws IOException
	{
		// An empty key list means the stream held no content entries, so it is reported as an
		// IOException rather than returned as an empty list.
		if (mKeys.size() == 0)
		{
			throw new IOException("Invalid data ! Please try again.");
		}
		else
		{
			mKeys.trimToSize();
			
			return mKeys;
		}
	}

	/***
	 * Get the specified configuration
	 * 
	 * @param keyName
	 * @return
	 */
	public String getConfiguration(String keyName)
	{
		return (String) getConfigurationObject(keyName);
	}

	public String getConfigurationWithDefault(String keyName, String defaultValue)
	{
		String value = getConfiguration(keyName);
		return value != null ? value : defaultValue;
	}

	public Integer getConfigurationInteger(String keyName)
	{
		return (Integer) getConfigurationObject(keyName);
	}

	public Integer getConfigurationIntegerWithDefault(String keyName, Integer defaultValue)
	{
		Integer value = getConfigurationInteger(keyName);
		return value != null ? value : defaultValue;
	}

	/***
	 * Parse the specified inputStream and store the data elements into the
	 * mPlistHashMap map
	 * 
	 * @param inputStream
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public void parse(InputStream inputStream) throws XmlPullParserException, IOException
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, null);

		int eventType = parser.getEventType();
		boolean done = false;
		boolean parsingArray = false;
		int arrayDepth = 0;
		String name = null;
		String key = null;

		Stack<HashMap<String, Object>> stack = new Stack<HashMap<String, Object>>();
		// The enclosing arrays and their depths, so an array inside a dictionary of an array hands
		// back to the outer one when it ends.
		Stack<ArrayList<Object>> arrays = new Stack<ArrayList<Object>>();
		Stack<Integer> arrayDepths = new Stack<Integer>();
		ArrayList<Object> array = null;
		HashMap<String, Object> dict = null;

		while (eventType != XmlPullParser.END_DOCUMENT && !done)
		{
			switch (eventType)
			{
				case XmlPullParser.START_TAG:

					name = parser.getName();
					if (name.equalsIgnoreCase("dict"))
					{
						// The first dict, met before any key has been read, is the root, and it
						// reuses mPlistHashMap after clearing it.
						if (key == null)
						{
							mPlistHashMap.clear();
							dict = mPlistHashMap;
						}
						else if (parsingArray)
						{
							// A dictionary inside an array is appended to that array, and the
							// current dict is pushed so the matching end tag restores it.
							HashMap<String, Object> child = new HashMap<String, Object>();
							array.add(child);
							stack.push(dict);
							dict = child;
						}
						else
						{
							HashMap<String, Object> child = new HashMap<String, Object>();
							dict.put(key, child);
							stack.push(dict);
							dict = child;
						}
					}
					else if (name.equalsIgnoreCase("key"))
					{
						key = parser.nextText();
					}
					else if (name.equalsIgnoreCase("Integer"))
					{
						dict.put(key, new Integer(parser.nextText()));
					}
					else if (name.equalsIgnoreCase("string") || name.equalsIgnoreCase("date"))
					{
						// Only direct children of the array are appended to it. With the array tag
						// at depth 4, a string at depth 5 goes to the list, while a string inside
						// a dict in that array, at depth 6, goes to that dict.
						if (parsingArray && parser.getDepth() == arrayDepth + 1)
						{
							array.add(parser.nextText());
						}
						else
						{
							dict.put(key, parser.nextText());
						}
					}
					else if (name.equalsIgnoreCase("array"))
					{
						// The enclosing array and its depth are saved, with null at the outermost
						// level, so the matching end tag can restore them.
						arrays.push(array);
						arrayDepths.push(arrayDepth);
						parsingArray = true;
						array = new ArrayList<Object>();
						dict.put(key, array);
						arrayDepth = parser.getDepth();
					}
					break;

				case XmlPullParser.END_TAG:
					
					name = parser.getName();
					
					if (name.equalsIgnoreCase("dict"))
					{
						if (!stack.empty())
						{
							dict = stack.pop();
						}
					}
					else if (name.equalsIgnoreCase("array"))
					{
						array = arrays.pop();
						arrayDepth = arrayDepths.pop();
						// Popping the null pushed for the outermost array turns array mode off.
						parsingArray = array != null;
					}
					else if (name.equalsIgnoreCase("plist"))
					{
						done = true;
					}
					break;
			}
			
			// After nextText the name is still "key", so this adds each key seen at any nesting
			// level; the contains check stops the same key from being added twice.
			if(name != null && key != null)
				if (name.equalsIgnoreCase("key") && !mTags.contains(key.toLowerCase()) && !mKeys.contains(key))
				{
					mKeys.add(key);
				}
			
			eventType = parser.next();
		}
	}

	/***
	 * Get the specified configuration object
	 * 
	 * @param keyName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Object getConfigurationObject(String keyName)
	{
		String[] keys = keyName.split("\\.");
		Object obj = null;

		// A dotted key name walks down through the nested dictionaries

		if (keys.length > 1)
		{
			HashMap<String, Object> dict = mPlistHashMap;

			for (int keyIdx = 0; keyIdx < keys.length; ++keyIdx)
			{
				obj = dict.get(keys[keyIdx]);

				// For a name like a.b.c, the first value that is not a map is returned at once,
				// even before the last part. A missing part yields null.
				if (obj instanceof HashMap)
					dict = (HashMap<String, Object>) obj;
				else
					return obj;
			}
			// the last name is a dictionary
			return obj;
		}

		return mPlistHashMap.get(keyName);
	}
}
