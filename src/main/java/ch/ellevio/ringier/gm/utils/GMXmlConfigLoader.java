/*
 * Reads an XML configuration stream into a list of GMXmlConfig objects, one for each category
 * element under the root config element. Parsing walks down the tree with an XmlPullParser. parse
 * opens the parser and hands it to readConfigTag, which calls readElementCategory for each
 * category. That method passes one GMXmlConfig through the info, list and content readers, and
 * they fill its fields. Every reader starts on its element's start tag and returns with the parser
 * on that element's end tag, so the caller's next() moves past it. skip steps over unknown
 * elements and everything inside them.
 */
package ch.ellevio.ringier.gm.utils;

import android.util.Xml;

import ch.ellevio.ringier.gm.objects.GMXmlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The only field is a constant namespace, and each parse call creates its own parser, so one
 * instance can parse several streams one after another.
 */
public class GMXmlConfigLoader {
	//
	//  namespace
	//
	private static final String ns = null;

	//
	//  parser
	//
	public List<GMXmlConfig> parse(InputStream in) throws XmlPullParserException, IOException {

	        // The stream is closed in the finally block whether parsing succeeds or throws, so
	        // callers must not read from it afterwards.
	        try {
	            XmlPullParser parser = Xml.newPullParser();
	            parser.setInput(in, "utf-8");
	            // nextTag steps over the XML declaration and whitespace to the first start tag,
	            // and throws XmlPullParserException if other content comes first. readConfigTag
	            // then requires that tag to be config.
	            parser.nextTag();
	            return readConfigTag(parser);
	        } finally {
	            in.close();
	        }
	}

	//
	//  read config tag
	//  all categories
	//
	private List<GMXmlConfig> readConfigTag(XmlPullParser parser) throws XmlPullParserException, IOException {

		List<GMXmlConfig> entries = new ArrayList<GMXmlConfig>();

		// load tag <config>...</config>
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_CONFIG);
		// Each child element is consumed completely by its reader or by skip, so the first END_TAG
		// seen at this level is the closing config tag. The continue passes over text and
		// whitespace events between children.
		while (parser.next() != XmlPullParser.END_TAG) {
			// check if the pointer is in a tag
			if (parser.getEventType() != XmlPullParser.START_TAG) {  continue; }

			// Only category children produce entries, in document order. A config element with no
			// categories yields an empty list, not null.
			if (parser.getName().equals(XMLTag.TAG_CATEGORY)) {  entries.add(readElementCategory(parser));}      	
			else {  	 	skip(parser);   	 }
 
        }
        // quit tag </config>
		parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_CONFIG);

		return entries;
	}

	//
	//  read category tag
	//
	private GMXmlConfig readElementCategory(XmlPullParser parser) throws XmlPullParserException, IOException {

		// One object collects the fields of all info, list and content blocks of this category. If
		// a block or field appears twice, the later setter call overwrites the earlier value.
		GMXmlConfig xmlCat = new GMXmlConfig();

		// load tag <category>...</category>
		
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_CATEGORY);
		while (parser.next() != XmlPullParser.END_TAG) {
			// check if the pointer is in a tag
			if (parser.getEventType() != XmlPullParser.START_TAG) { continue; }

	 		String name = parser.getName();

		 	if (name.equals(XMLTag.TAG_INFO))			{	xmlCat = readElementInfo(parser, xmlCat);		}
		 	else if (name.equals(XMLTag.TAG_LIST)) 		{	xmlCat = readElementList(parser, xmlCat);		}
		 	else if (name.equals(XMLTag.TAG_CONTENT)) 	{	xmlCat = readElementContent(parser, xmlCat);	}
		 	else 									  	{	skip(parser);									}
	 		
         }
		//	quit tag </category>
		parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_CATEGORY);

		return xmlCat;
	}

	//
	//  read info tag
	//
	private GMXmlConfig readElementInfo(XmlPullParser parser, GMXmlConfig xmlCat) throws XmlPullParserException, IOException
	{
		// load tag <info>...</info>
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_INFO);
		
		while (parser.next() != XmlPullParser.END_TAG) {
			// check if the pointer is in a tag
			if (parser.getEventType() != XmlPullParser.START_TAG) { continue; }

	 		String name = parser.getName();

	        // Names are compared case-sensitively with equals, so an element written RootName does
	        // not match rootName and is skipped.
	        if (name.equals(XMLTag.TAG_ROOT_NAME))				xmlCat.setRootName(readText(parser));		                 	        
	        else if (name.equals(XMLTag.TAG_FORMAT))			xmlCat.setFormat(readText(parser));        
	        else if (name.equals(XMLTag.TAG_LANGUAGE))		 	xmlCat.setLanguages(readText(parser));        
	        else if (name.equals(XMLTag.TAG_NAMES))		 		xmlCat.setNames(readText(parser));        
	        else if (name.equals(XMLTag.TAG_DISPLAY_HM)) 		xmlCat.setDisplayHM(readValue(parser)); 
	        else {
	        	skip(parser); 
	        }
        }

        // quit tag </info>
        parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_INFO);
        return xmlCat;
	}

	//
	//  read list tag
	//
	private GMXmlConfig readElementList(XmlPullParser parser, GMXmlConfig xmlCat) throws XmlPullParserException, IOException
	{
		// load tag <list>...</list>
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_LIST);
		while (parser.next() != XmlPullParser.END_TAG) {
			// check if the pointer is in a tag
			if (parser.getEventType() != XmlPullParser.START_TAG) { continue; }

	 		String name = parser.getName();

	        if (name.equals(XMLTag.TAG_CAT_NUMB_IN_ROW)) 			xmlCat.setCatNumInRow(readText(parser));              
	        else if (name.equals(XMLTag.TAG_ITEM_NUMB_IN_ROW)) 		xmlCat.setItemsNumbInRow(readText(parser));             
	        else if (name.equals(XMLTag.TAG_DISPLAY_AS_SECTION)) 	xmlCat.setDisplayAsSection(readValue(parser)); 
	        else if (name.equals(XMLTag.TAG_DISPLAY_AS_TREE)) 		xmlCat.setDisplayAsTree(readValue(parser));
	        else if (name.equals(XMLTag.TAG_NUM_BY_SECTION)) 		xmlCat.setNumBySection(readNumber(parser, xmlCat.getNumBySection())); 
	        else if (name.equals(XMLTag.TAG_NUM_BY_SUB_SECTION)) 	xmlCat.setNumBySubSection(readNumber(parser, xmlCat.getNumBySubSection()));
	        else if (name.equals(XMLTag.TAG_SEARCH_ACTIVATED))  	xmlCat.setSearchActivated(readValue(parser));
	        else if (name.equals(XMLTag.TAG_SKIP_SUBMENU)) 		 	xmlCat.setSkipSubMenu(readValue(parser));
	        else if (name.equals(XMLTag.TAG_ADVERTISEMENT)) 		xmlCat.setAdvertisement(readText(parser));	         
	        else 
	        {	skip(parser);  }                
        }

        // quit tag </list>
        parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_LIST);

        return xmlCat;
	}
	
	//
	//  read content tag
	//
	private GMXmlConfig readElementContent(XmlPullParser parser, GMXmlConfig xmlCat) throws XmlPullParserException, IOException
	{
		// load tag <content>...</content>
		parser.require(XmlPullParser.START_TAG, ns, XMLTag.TAG_CONTENT);
		while (parser.next() != XmlPullParser.END_TAG) {
			// check if the pointer is in a tag
			if (parser.getEventType() != XmlPullParser.START_TAG) { continue; }

	 		String name = parser.getName();

	        if (name.equals(XMLTag.TAG_WEB_LOCAL_STYLE)) 			xmlCat.setWebWithLocalStyle(readValue(parser)); 
	        else if (name.equals(XMLTag.TAG_LOGGED_CONTENT)) 		xmlCat.setLoggedContent(readValue(parser));	        
	        else if (name.equals(XMLTag.TAG_DATE_FORMAT)) 			xmlCat.setDateFormat(readText(parser));	         	         		      		         
	        else {  skip(parser);  }                
        }

        // quit tag </content>
        parser.require(XmlPullParser.END_TAG, ns, XMLTag.TAG_CONTENT);
        return xmlCat;
	}

	//
	//  read text between two tag
	//
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
	        // This is called with the parser on a start tag. For <format>xml</format>, next()
	        // returns TEXT, the text is kept and nextTag moves to </format>. For an empty
	        // <format/>, next() already lands on the end tag and the empty string is returned.
	        // Either way the parser ends on the end tag the caller expects.
	        String result = "";
	        if (parser.next() == XmlPullParser.TEXT) {
	            result = parser.getText();
	            parser.nextTag();
	        }
	        return result;
	}

	//
	//  values are stored as text in the xml but we want them as boolean
	//
	private boolean readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
	        String result = "";
	        if (parser.next() == XmlPullParser.TEXT) {
	            result = parser.getText();
	            parser.nextTag();
	        }
	        // matches needs the whole string to be true. So true gives true, while TRUE, yes, true
	        // with surrounding spaces, or an empty element all give false.
	        return result.matches("true");
	}
	
	//
	//  read number in xml tag; an empty tag keeps the given default
	//
	private byte readNumber(XmlPullParser parser, byte defaultValue) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            // The text is trimmed before conversion, so surrounding whitespace is accepted.
            // Byte.valueOf still throws NumberFormatException for non-digits or for values outside
            // -128 to 127, such as 200.
            result = parser.getText().trim();
            parser.nextTag();
        }
        return result.isEmpty() ? defaultValue : Byte.valueOf(result);
	}

	//
	//  function used to skip currently tag
	//
	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
	    // skip must start on a start tag, and depth counts open elements so nested children are
	    // consumed too. For <a><b/></a> starting at a: depth is 1, <b> makes it 2, </b> makes it
	    // 1, and </a> makes it 0, so the loop stops with the parser on </a>.
	    if (parser.getEventType() != XmlPullParser.START_TAG) { throw new IllegalStateException(); }
	    int depth = 1;
	    while (depth != 0) {
	        switch (parser.next()) {
	        case XmlPullParser.END_TAG:
	            depth--;
	            break;
	        case XmlPullParser.START_TAG:
	            depth++;
	            break;
	        }
	    }
	}

	// can be found in the xml
	private static class XMLTag{
		// root
		public static final String TAG_CONFIG = "config";
		// content
		public static final String TAG_CATEGORY = "category", TAG_INFO = "info", TAG_LIST = "list", TAG_CONTENT = "content";
		// info
		public static final String TAG_ROOT_NAME = "rootName", TAG_FORMAT = "format", TAG_LANGUAGE = "languages", TAG_NAMES = "names", TAG_DISPLAY_HM = "displayHM";
		// list
		public static final String TAG_CAT_NUMB_IN_ROW = "catNumbInRow", TAG_ITEM_NUMB_IN_ROW = "itemsNumbInRow", TAG_DISPLAY_AS_SECTION = "displayAsSections", TAG_DISPLAY_AS_TREE = "displayAsTree";
		public static final String TAG_NUM_BY_SECTION = "numBySections", TAG_NUM_BY_SUB_SECTION = "numBySubSections", TAG_SEARCH_ACTIVATED = "searchActivated", TAG_SKIP_SUBMENU = "skipSubmenu", TAG_ADVERTISEMENT = "advertisement";
		// content
		public static final String TAG_WEB_LOCAL_STYLE = "webWithLocalStyle", TAG_LOGGED_CONTENT = "loggedContent", TAG_DATE_FORMAT = "dateFormat";
	}

}
