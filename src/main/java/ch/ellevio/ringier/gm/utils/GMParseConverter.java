/*
 * Turns the app's JSON and plist feeds into the GM model objects. The public entry points load a
 * feed, either from a base URL or from a local path, through the shared JSONParser (or PlistParser
 * for contacts), and pass the decoded root to a private parse step. That step walks the keyed
 * entries and calls the convertTo… methods, each of which builds one model object and nests its
 * thumbnail and media in it. Category and content lists are checked and sorted before they are
 * returned. Any required key that is missing raises JSONException and aborts the whole list rather
 * than skipping the one entry.
 */
package ch.ellevio.ringier.gm.utils;

import android.content.Context;
import android.util.Log;

import ch.ellevio.lib.JSONParser;
import ch.ellevio.lib.PlistParser;
import ch.ellevio.ringier.gm.comparators.GMCategoryComparator;
import ch.ellevio.ringier.gm.comparators.GMContentArticleComparator;
import ch.ellevio.ringier.gm.comparators.GMContentWebComparator;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMContact;
import ch.ellevio.ringier.gm.objects.GMContactGPS;
import ch.ellevio.ringier.gm.objects.GMContactMail;
import ch.ellevio.ringier.gm.objects.GMContactOther;
import ch.ellevio.ringier.gm.objects.GMContactPhone;
import ch.ellevio.ringier.gm.objects.GMContactPostalAdress;
import ch.ellevio.ringier.gm.objects.GMContactWeb;
import ch.ellevio.ringier.gm.objects.GMContentArticle;
import ch.ellevio.ringier.gm.objects.GMContentWeb;
import ch.ellevio.ringier.gm.objects.GMMediaDocument;
import ch.ellevio.ringier.gm.objects.GMMediaImage;
import ch.ellevio.ringier.gm.objects.GMMediaMovie;
import ch.ellevio.ringier.gm.objects.GMMediaSound;
import ch.ellevio.ringier.gm.objects.GMMovieGallery;
import ch.ellevio.ringier.gm.objects.GMPhotoGallery;
import ch.ellevio.ringier.gm.objects.GMThumb;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class GMParseConverter {

	/**
	 * Kept for the PlistParser that getData creates for each contact request, and handed to the
	 * JSONParser at construction.
	 */
	private Context mContext;
	/**
	 * One parser, created once and reused by every JSON load, both remote and local.
	 */
	private JSONParser jsonParser;

	public GMParseConverter(Context ctx) {
		mContext = ctx;
		jsonParser = new JSONParser(mContext, false);
	}

	/**
	 * Loads categories.json from under baseurl. A null root yields an empty list, not an
	 * exception.
	 */
	public ArrayList<GMCategory> getCategories(String baseurl) throws JSONException, IOException {
		return parseGMCategory(jsonParser.getContents(baseurl,"categories.json"));
	}
	
	/**
	 * Same as getCategories, but reads categories.json from a local path.
	 */
	public ArrayList<GMCategory> getLocalCategories(String path) throws JSONException, IOException {
		return parseGMCategory(jsonParser.getLocalContents(path,"categories.json"));
	}

	/**
	 * Contact categories bypass JSON entirely and ignore catID and filter. Every other type loads
	 * the category's own JSON file, and its declared type must match cType.
	 */
	public ArrayList<GMBaseAdapter> getData(String baseurl, String catID, int cType, String filter) throws IOException, JSONException, XmlPullParserException
	{
		// Contacts come as the plist feed contacts.plist under the category's URL.
		if (cType == GMConstants.TYPE_CONTACT)
			return parseGMContact(new PlistParser(mContext).getContents(baseurl, cType));
		// The file name is built from the category ID, so catID "12" loads data_12.json.
		return parseContent(jsonParser.getContents(baseurl,"data_" + catID  + ".json"), cType, filter);
	}
	
	/**
	 * Has no contact branch: a contact cType reaches parseContent and fails there unless the file
	 * declares it and one of the four switch cases handles it.
	 */
	public ArrayList<GMBaseAdapter> getLocalData(String path, String catID, int cType, String filter) throws IOException, JSONException
	{
		return parseContent(jsonParser.getLocalContents(path,"data_" + catID  + ".json"), cType, filter);
	}
	
	/**
	 * Each top-level value must be a full category object; after the loop the list is sorted by
	 * GMCategoryComparator, so the result does not depend on the order keys() yields.
	 */
	private ArrayList<GMCategory> parseGMCategory(JSONObject jsonCategories) throws JSONException
	{
		ArrayList<GMCategory> categories = new ArrayList<GMCategory>(); 
		if (jsonCategories != null) 
		{
			Iterator<String> iter = jsonCategories.keys();
			while(iter.hasNext())
			{
				JSONObject section = jsonCategories.getJSONObject(iter.next());
				categories.add(convertToGMCategory(section));
			}

			// Sort the category list
			Collections.sort(categories, new GMCategoryComparator());
		}

		return categories;
	}

	/**
	 * Returns an empty list for a null root; otherwise it dispatches on cType after confirming
	 * that the file declares the same type.
	 */
	private ArrayList<GMBaseAdapter> parseContent(JSONObject jsonContent, int cType, String filter) throws JSONException,  IOException
	{
		ArrayList<GMBaseAdapter> content = new ArrayList<GMBaseAdapter>();
		if (jsonContent != null) 
		{
			// getInt throws JSONException if the file has no type field, so such a file is
			// rejected before any entry is read.
			int contentsCType = jsonContent.getInt(GMConstants.JSON_TAG_CTYPE); 
			// The requested type comes from the caller's category, so a category of type 2
			// pointing at a file that declares 3 raises JSONException instead of misreading the
			// data.
			if(cType == contentsCType)
			{	
				switch(cType)
				{
				case GMConstants.TYPE_ARTICLE:
					ArrayList<GMContentArticle> tempArticle = parseGMContentArticle(jsonContent);
					//Reset and sort the content list
					Collections.sort(tempArticle, new GMContentArticleComparator());
					content.clear();
					// addAll copies the typed list into the GMBaseAdapter list, since an ArrayList
					// of GMContentArticle cannot be assigned to it directly.
					content.addAll(tempArticle);
					break;
				case GMConstants.TYPE_PHOTO:
					// Photo and movie feeds describe one gallery, so the result is a one-element
					// list and no sort is applied.
					content = parseGMPhotoGallery(jsonContent);
					break;
				case GMConstants.TYPE_MOVIE:
					content = parseGMMovieGallery(jsonContent);
					break;
				case GMConstants.TYPE_WEB:
					ArrayList<GMContentWeb> tempWeb = parseGMContentWeb(jsonContent, filter);
					//Reset and sort the content list
					Collections.sort(tempWeb, new GMContentWebComparator());
					content.clear();
					content.addAll(tempWeb);
					break;
				default:
					// Reached only when the file's type matches but is none of the four handled
					// cases.
					throw new IOException("CType ("+cType+") unknown or not implemented.");
				}
			}
			else
			{
				throw new JSONException("The cType of the category ("+cType+") doesn't match the cType of the JSON file ("+contentsCType+")."); 
			}
		}

		return content;
	}

	/**
	 * Each value under the datas object must be an article object; the caller sorts the result.
	 */
	private ArrayList<GMContentArticle> parseGMContentArticle(JSONObject jsonArticles) throws JSONException
	{
		ArrayList<GMContentArticle> articles = new ArrayList<GMContentArticle>();
		JSONObject jsonDatas = jsonArticles.getJSONObject(GMConstants.JSON_TAG_DATAS);
		Iterator<String> iter = jsonDatas.keys();
		while(iter.hasNext())
		{
			JSONObject article = jsonDatas.getJSONObject(iter.next());
			articles.add(convertToGMContentArticle(article));
		}
		return articles;
	}

	/**
	 * The gallery's ID and title come from the root of the feed, and its images from the datas
	 * object.
	 */
	private ArrayList<GMBaseAdapter> parseGMPhotoGallery(JSONObject jsonPhotoGallery) throws JSONException
	{
		ArrayList<GMBaseAdapter> galleries = new ArrayList<GMBaseAdapter>();
		String ID = jsonPhotoGallery.getString(GMConstants.JSON_TAG_ID);
		String title = jsonPhotoGallery.getString(GMConstants.JSON_TAG_TITLE);
		JSONObject gallery = jsonPhotoGallery.getJSONObject(GMConstants.JSON_TAG_DATAS);
		galleries.add(convertToGMPhotoGallery(ID, title, gallery));
		return galleries;
	}
	
	private ArrayList<GMBaseAdapter> parseGMMovieGallery(JSONObject jsonMovieGallery) throws JSONException
	{
		ArrayList<GMBaseAdapter> galleries = new ArrayList<GMBaseAdapter>();
		String ID = jsonMovieGallery.getString(GMConstants.JSON_TAG_ID);
		String title = jsonMovieGallery.getString(GMConstants.JSON_TAG_TITLE);
		JSONObject gallery = jsonMovieGallery.getJSONObject(GMConstants.JSON_TAG_DATAS);
		galleries.add(convertToGMMovieGallery(ID, title, gallery));
		return galleries;
	}
	
	/**
	 * Keeps only items whose title or description contains filter, ignoring case. For example,
	 * filter "NEWS" keeps an item titled "Daily news". An empty filter keeps every item, and a
	 * null filter throws NullPointerException.
	 */
	private ArrayList<GMContentWeb> parseGMContentWeb(JSONObject jsonContent, String filter) throws JSONException
	{
		ArrayList<GMContentWeb> web = new ArrayList<GMContentWeb>();
		JSONObject jsonDatas = jsonContent.getJSONObject(GMConstants.JSON_TAG_DATAS);
		Iterator<String> iter = jsonDatas.keys();
		while(iter.hasNext())
		{
			GMContentWeb item = convertToGMContentWeb(jsonDatas.getJSONObject(iter.next()));
			if(item.getTitle().toLowerCase().contains(filter.toLowerCase()) || item.getDescription().toLowerCase().contains(filter.toLowerCase())){
				Log.d("GMParseConvert", "Filter "+filter+" - "+item.getTitle()+" - "+item.getDescription());
				web.add(item);
			}
		}
		// Logs the count that remains after filtering, not the number of entries in the file.
		Log.d("GMParseConvert", "Nombre item : "+web.size());
		return web;
	}


	/**
	 * Maps each plist dictionary to one GMContact, keeping the list order.
	 */
	private ArrayList<GMBaseAdapter> parseGMContact(ArrayList<HashMap<String, Object>> contactsList)
	{
		ArrayList<GMBaseAdapter> contacts = new ArrayList<GMBaseAdapter>();
		Iterator<HashMap<String, Object>> iter = contactsList.iterator();

		while (iter.hasNext()) 
		{
			HashMap<String, Object> contact = iter.next();			
			GMContact gmContact= convertToGMContact(contact);
			contacts.add(gmContact);
		}

		return contacts;
	}

	/*
	 * ---------------------------------- Model conversions ----------------------------------
	 */
	public GMCategory convertToGMCategory(JSONObject section) throws JSONException 
	{
		// Every field read here is required; a missing one throws JSONException and, through
		// parseGMCategory, drops the whole category list.
		String id = section.getString(GMConstants.JSON_TAG_ID);
		String title = section.getString(GMConstants.JSON_TAG_TITLE);
		String description = section.getString(GMConstants.JSON_TAG_DESCRIPTION);
		int order = section.getInt(GMConstants.JSON_TAG_ORDER);
		String parent = section.getString(GMConstants.JSON_TAG_PARENT);
		int cType = section.getInt(GMConstants.JSON_TAG_CTYPE);
		GMCategory category = new GMCategory(id, title, description, order, parent, cType);

		// Set the thumbnail
		category.setThumbnail(convertToGMThumb(section.getJSONObject(GMConstants.JSON_TAG_THUMB)));
		
		return category;
	}

	/**
	 * Builds an article, its display date and its five media lists. The images object, its slider
	 * and full arrays, and the movies, sounds and documents arrays must all be present, though
	 * each may be empty.
	 */
	public GMContentArticle convertToGMContentArticle(JSONObject jsonArticle) throws JSONException
	{
		String id = jsonArticle.getString(GMConstants.JSON_TAG_ID);
		String title = jsonArticle.getString(GMConstants.JSON_TAG_TITLE);
		String description =  jsonArticle.getString(GMConstants.JSON_TAG_DESCRIPTION);
		String header = jsonArticle.getString(GMConstants.JSON_TAG_HEADER);
		String text = jsonArticle.getString(GMConstants.JSON_TAG_TEXT);

		// The 'T' and 'Z' in the pattern are matched as literal characters, so the time is read in
		// the device's default time zone. A single d also accepts one- or two-digit days.
		String strDate = jsonArticle.getString(GMConstants.JSON_TAG_DATE);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss'Z'");
		Date date = null;
		try {
			date = df.parse(strDate);
		} catch (ParseException e) {}
		// The display string has the full weekday name, the day, the abbreviated month and the
		// year, in the device's default locale. A date in another form is shown as it came.
		SimpleDateFormat sDate = new SimpleDateFormat("EEEE d' 'MMM' 'y");

		// A ParseException leaves date null; that case is the fallback to the raw string.
		GMContentArticle article = new GMContentArticle(id, title, description, header, text, date != null ? sDate.format(date) : strDate);

		// Set the thumbnail
		article.setThumbnail(convertToGMThumb(jsonArticle.getJSONObject(GMConstants.JSON_TAG_THUMB)));

		//Get the JSONObject
		JSONObject jsonImages = jsonArticle.getJSONObject(GMConstants.JSON_TAG_IMAGES);
		//Extract the GM object
		JSONArray imagesSlider = jsonImages.getJSONArray(GMConstants.JSON_TAG_IMAGES_SLIDER);
		//Check if array not empty
		if(imagesSlider.length()>0){
			//Extract each GM object
			for (int x =0; x < imagesSlider.length(); x++){
				//Set the data in the article
				article.addImageSlider(convertToGMMediaImage(imagesSlider.getJSONObject(x)));
			}
		}
		//Extract the GM object
		JSONArray imagesFull = jsonImages.getJSONArray(GMConstants.JSON_TAG_IMAGES_FULL);
		//Check if array not empty
		if(imagesFull.length()>0){
			//Extract each GM object
			for (int x =0; x < imagesFull.length(); x++){
				//Set the data in the article
				article.addImagesFull(convertToGMMediaImage(imagesFull.getJSONObject(x)));
			}
		}
		//Extract the GM object
		JSONArray movies = jsonArticle.getJSONArray(GMConstants.JSON_TAG_MOVIES);
		//Check if array not empty
		if(movies.length()>0){
			//Extract each GM object
			for (int x =0; x < movies.length(); x++){
				//Set the data in the article
				article.addMovie(convertToGMMediaMovie(movies.getJSONObject(x)));
			}
		}
		//Extract the GM object
		JSONArray sounds = jsonArticle.getJSONArray(GMConstants.JSON_TAG_SOUNDS);
		//Check if array not empty
		if(sounds.length()>0){
			//Extract each GM object
			for (int x =0; x < sounds.length(); x++){
				//Set the data in the article
				article.addSound(convertToGMMediaSound(sounds.getJSONObject(x)));
			}
		}
		//Extract the GM object
		JSONArray documents = jsonArticle.getJSONArray(GMConstants.JSON_TAG_DOCUMENTS);
		//Check if array not empty
		if(documents.length()>0){
			//Extract each GM object
			for (int x =0; x < documents.length(); x++){
				//Set the data in the article
				article.addDocument(convertToGMMediaDocument(documents.getJSONObject(x)));
			}
		}


		return article;
	}

	/**
	 * The two trailing strings are passed empty. Images are added in the order keys() yields them,
	 * and no sort follows.
	 */
	public GMPhotoGallery convertToGMPhotoGallery(String ID, String title, JSONObject photoGallery) throws JSONException {

		GMPhotoGallery gmPhotoGallery = new GMPhotoGallery(ID, title, "", "");

		// To parse the images
		Iterator<String> iter = photoGallery.keys();
		while(iter.hasNext())
		{
			JSONObject image = photoGallery.getJSONObject(iter.next());
			GMMediaImage media = convertToGMMediaImage(image);
			// Unlike convertToGMMediaImage, each gallery image must carry its own thumb object, or
			// JSONException is raised.
			media.setThumbnail(convertToGMThumb(image.getJSONObject(GMConstants.JSON_TAG_THUMB)));
			gmPhotoGallery.addImage(media);
		}

		return gmPhotoGallery;
	}

	/**
	 * Mirrors convertToGMPhotoGallery for movies: unsorted, and each entry requires a thumb.
	 */
	public GMMovieGallery convertToGMMovieGallery(String ID, String title, JSONObject movieGallery) throws JSONException {

		GMMovieGallery gmGallery = new GMMovieGallery(ID, title, "", "");

		// To parse the movies
		Iterator<String> iter = movieGallery.keys();
		while(iter.hasNext())
		{
			//Get the movie JSONObject by its key
			JSONObject movie = movieGallery.getJSONObject(iter.next());
			//Get the GM Object
			GMMediaMovie media = convertToGMMediaMovie(movie);
			//Open the thumb and set in the GM object
			media.setThumbnail(convertToGMThumb(movie.getJSONObject(GMConstants.JSON_TAG_THUMB)));
			//Set the GM object in the Movie Gallery
			gmGallery.addMovie(media);
		}

		return gmGallery;
	}
	
	/**
	 * Only the order field is optional; its presence chooses the constructor that takes it. The
	 * thumb object is required.
	 */
	public GMContentWeb convertToGMContentWeb(JSONObject web) throws JSONException
	{
		String ID = web.getString(GMConstants.JSON_TAG_ID);
		String title = web.getString(GMConstants.JSON_TAG_TITLE);
		String description = web.getString(GMConstants.JSON_TAG_DESCRIPTION);
		String html = web.getString(GMConstants.JSON_TAG_HTML);
		String uri = web.getString(GMConstants.JSON_TAG_URI);
		String strDate = web.getString(GMConstants.JSON_TAG_DATE);
				
		GMContentWeb webItem;
		if(web.has(GMConstants.JSON_TAG_ORDER))
		{
			Integer order = web.getInt(GMConstants.JSON_TAG_ORDER);
			webItem = new GMContentWeb(ID, title, description, strDate, uri, html, order);
		}
		else
		{
			webItem = new GMContentWeb(ID, title, description, strDate, uri, html);
		}

		webItem.setThumbnail(convertToGMThumb(web.getJSONObject(GMConstants.JSON_TAG_THUMB)));
		return webItem;
	}

	/**
	 * Reads the plist map without exceptions for missing keys: absent strings become null, and
	 * absent list keys add nothing. A value of an unexpected type raises ClassCastException.
	 */
	public GMContact convertToGMContact(HashMap<String, Object> contact)
	{
		// Defaults to "0" when the contact has no ID.
		String ID = "0";
		if(contact.get(GMConstants.TAG_ID)!=null)
		{
			// toString accepts an ID stored as a number as well as a string.
			ID = contact.get(GMConstants.TAG_ID).toString();
		}

		String title = (String)contact.get(GMConstants.TAG_TITLE);
		String desc = (String)contact.get(GMConstants.TAG_DESCRIPTION);
		String text = (String)contact.get(GMConstants.TAG_TEXT);
		String header = (String)contact.get(GMConstants.TAG_HEADER);
		GMContact gmContact = new GMContact(ID, title, desc, header, text, "");

		if(contact.containsKey(GMConstants.TAG_THUMB))
		{
			HashMap<String,String> thumb = (HashMap<String,String>)contact.get(GMConstants.TAG_THUMB);	
		}

		//Adresses handler
		if(contact.containsKey(GMConstants.TAG_ADRESSES))
		{
			// Each list entry is a map, and each entry becomes one postal address added in list
			// order.
			ArrayList<HashMap<String,Object>> addresses = (ArrayList<HashMap<String,Object>>)contact.get(GMConstants.TAG_ADRESSES);
			for (HashMap<String, Object> address : addresses) {
				String country = (String)address.get(GMConstants.TAG_COUNTRY);
				String state = (String)address.get(GMConstants.TAG_STATE);
				String zip = (String)address.get(GMConstants.TAG_ZIP);
				String town = (String)address.get(GMConstants.TAG_TOWN);
				String nbr = (String)address.get(GMConstants.TAG_STREETNBR);
				String street = (String)address.get(GMConstants.TAG_STREET);
				String key = (String)address.get(GMConstants.TAG_KEY);
				GMContactPostalAdress postal = new GMContactPostalAdress(country, state, street, nbr, town,zip,key);
				gmContact.addContactPostalAdresses(postal);
			}
		}

		//Phone handler
		if(contact.containsKey(GMConstants.TAG_PHONES))
		{
			ArrayList<HashMap<String,Object>> phones = (ArrayList<HashMap<String,Object>>)contact.get(GMConstants.TAG_PHONES);
			for (HashMap<String, Object> phone : phones) 
			{
				String key = (String)phone.get(GMConstants.TAG_KEY);
				String number = (String)phone.get(GMConstants.TAG_VALUE);
				GMContactPhone gmContactPhone = new GMContactPhone(number,key);
				gmContact.addContactPhone(gmContactPhone);
			}			
		}

		//Mail handler
		if(contact.containsKey(GMConstants.TAG_MAILS))
		{
			ArrayList<HashMap<String,Object>> mails = (ArrayList<HashMap<String,Object>>)contact.get(GMConstants.TAG_MAILS);
			for (HashMap<String, Object> mail : mails) 
			{
				String key = (String)mail.get(GMConstants.TAG_KEY);
				String adress = (String)mail.get(GMConstants.TAG_VALUE);
				GMContactMail gmMail = new GMContactMail(adress,key);
				gmContact.addContactMail(gmMail);
			}
		}

		//Web handler
		if(contact.containsKey(GMConstants.TAG_WEBS))
		{
			ArrayList<HashMap<String,Object>> webs = (ArrayList<HashMap<String,Object>>)contact.get(GMConstants.TAG_WEBS);
			for (HashMap<String, Object> web : webs) 
			{
				String key = (String)web.get(GMConstants.TAG_KEY);
				String uri = (String)web.get(GMConstants.TAG_URI);
				GMContactWeb gmWeb = new GMContactWeb(uri, key);
				gmContact.addContactWeb(gmWeb);
			}
		}

		//GPS Handler
		if(contact.containsKey(GMConstants.TAG_GPS))
		{
			ArrayList<HashMap<String,Object>> GPS = (ArrayList<HashMap<String,Object>>)contact.get(GMConstants.TAG_GPS);
			for (HashMap<String, Object> data : GPS) 
			{
				String key = (String)data.get(GMConstants.TAG_KEY);
				String lon = (String)data.get(GMConstants.TAG_LON);
				String lat = (String)data.get(GMConstants.TAG_LAT);
				// The constructor takes latitude before longitude, the reverse of the order in
				// which they are read above.
				GMContactGPS gmGPS = new GMContactGPS(lat, lon,key);
				gmContact.addContactGPS(gmGPS);
			}
		}

		//Other handler
		if(contact.containsKey(GMConstants.TAG_OTHER))
		{
			ArrayList<HashMap<String,Object>> Others = (ArrayList<HashMap<String,Object>>)contact.get(GMConstants.TAG_OTHER);
			for (HashMap<String, Object> other : Others) 
			{
				String key = (String)other.get(GMConstants.TAG_KEY);
				String value = (String)other.get(GMConstants.TAG_VALUE);
				GMContactOther gmContactOther = new GMContactOther(value,key);
				gmContact.addContactOther(gmContactOther);
			}
		}

		return gmContact;
	}

	/**
	 * The big URI wins when present; otherwise the plain URI is required. A missing description
	 * becomes "".
	 */
	public GMMediaImage convertToGMMediaImage(JSONObject image) throws JSONException
	{
		String ID = image.getString(GMConstants.JSON_TAG_ID);
		
		String title = image.getString(GMConstants.JSON_TAG_TITLE);
		
		String description;
		if(image.has(GMConstants.JSON_TAG_DESCRIPTION))
		{
			description = image.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		else
		{
			description = "";
		}

		String copyright = image.getString(GMConstants.JSON_TAG_COPYRIGHT);
		
		String uri;
		if(image.has(GMConstants.JSON_TAG_BIG))
		{
			uri = image.getString(GMConstants.JSON_TAG_BIG);
		}
		else
		{
			uri = image.getString(GMConstants.JSON_TAG_URI);
		}
		
		return new GMMediaImage(ID, title, description, copyright, uri);		
	}

	/**
	 * Both the ID and the URI are required.
	 */
	public GMThumb convertToGMThumb(JSONObject thumb) throws JSONException
	{
		String ID = thumb.getString(GMConstants.JSON_TAG_ID);
		
		String uri = thumb.getString(GMConstants.JSON_TAG_URI);

		return new GMThumb(ID, uri);
	}

	public GMMediaMovie convertToGMMediaMovie(JSONObject movie) throws JSONException
	{
		String ID = movie.getString(GMConstants.TAG_ID);
		String title = movie.getString(GMConstants.TAG_TITLE);
		
		String description;
		if(movie.has(GMConstants.JSON_TAG_DESCRIPTION))
		{
			description = movie.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		else
		{
			description = "";
		}
		
		String copyright = movie.getString(GMConstants.TAG_COPY);
		
		String date;
		if(movie.has(GMConstants.JSON_TAG_DATE))
		{
			date = movie.getString(GMConstants.JSON_TAG_DATE);
		}
		else
		{
			date = "";
		}

		String uri = movie.getString(GMConstants.TAG_URI);

		return new GMMediaMovie(ID, title, description, copyright, date,  uri);		
	}


	/**
	 * Same field rules as convertToGMMediaMovie, applied to a sound entry.
	 */
	public GMMediaSound convertToGMMediaSound(JSONObject sound) throws JSONException
	{
		String ID = sound.getString(GMConstants.TAG_ID);
		String title = sound.getString(GMConstants.TAG_TITLE);
		
		String description;
		if(sound.has(GMConstants.JSON_TAG_DESCRIPTION))
		{
			description = sound.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		else
		{
			description = "";
		}
		
		String copyright = sound.getString(GMConstants.TAG_COPY);
		
		String date;
		if(sound.has(GMConstants.JSON_TAG_DATE))
		{
			date = sound.getString(GMConstants.JSON_TAG_DATE);
		}
		else
		{
			date = "";
		}
		
		String uri = sound.getString(GMConstants.TAG_URI);

		return new GMMediaSound(ID, title, description, copyright, date,  uri);		
	}


	/**
	 * Same field rules as convertToGMMediaMovie, applied to a document entry.
	 */
	public GMMediaDocument convertToGMMediaDocument(JSONObject document) throws JSONException
	{
		String ID = document.getString(GMConstants.TAG_ID);
		String title = document.getString(GMConstants.TAG_TITLE);
		
		String description;
		if(document.has(GMConstants.JSON_TAG_DESCRIPTION))
		{
			description = document.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		else
		{
			description = "";
		}
		
		String copyright = document.getString(GMConstants.TAG_COPY);
		
		String date;
		if(document.has(GMConstants.JSON_TAG_DATE))
		{
			date = document.getString(GMConstants.JSON_TAG_DATE);
		}
		else
		{
			date = "";
		}
		
		String uri = document.getString(GMConstants.TAG_URI);

		return new GMMediaDocument(ID, title, description, copyright, date,  uri);		
	}

}
