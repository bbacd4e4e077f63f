/*
 * Holds shared constants: the string resource names that IDsLoader resolves, two cache mode
 * values, plist file names, hash markers, JSON file names and an indexed list of tag strings with
 * one named constant for each.
 */
package ch.ellevio.lib.utils;

public final class LibConstants {

    /**
     * These five are string resource names resolved with type RESOURCE_TYPE in IDsLoader; renaming
     * one means renaming the matching resource too.
     */
    public static final String IMAGELOADER_CACHE_PATH = "cachePath";
    public static final String PLISTPARSER_PREF_NAME_FILE = "prefNameFile";
    public static final String PLISTPARSER_CACHE_MODE = "cacheMode";
    public static final String TEMPLATE_URL = "templateUrl";
    public static final String TEMPLATE_FILE_NAME = "templateFileName";

    public static final String RESOURCE_TYPE = "string";

    public static final int CACHE_NO = 0;
    public static final int CACHE_HASH = 10;

    /**
     * Eight entries but only six distinct names: categories.plist is at indices 0 and 7, and
     * articles.plist at 1 and 6.
     */
    public static final String[] FILE_NAME = {
            "categories.plist", "articles.plist", "photos.plist", "movies.plist", "web.plist", "contacts.plist", "articles.plist",
            "categories.plist"};

    public static final String FILE_HASH = "hash.plist";
    public static final String HASH_BEGIN = "hash = ";
    public static final String HASH_END = ";";

    public static final String CACHE_EXT = ".dat";

    /**
     * 41 tags at indices 0 to 40. Each TAG_ constant below reads a fixed index, so adding or
     * removing an entry shifts every constant after it: inserting a tag at index 1 would make
     * TAG_TITLE read the new tag and TAG_DESC read "title".
     */
    public static final String[] TAGS = {
            "ID",
            "title",
            "desc",
            "description",
            "thumb",
            "uri",
            "text",
            "header",
            "date",
            "images",
            "copyright",
            "movies",
            "sounds",
            "order",
            "contentType",
            "slider",
            "full",
            "documents",
            "html",
            "gallery",
            "big",
            "course",
            "hole",
            "number",
            "par",
            "meters",
            "key",
            "street",
            "streetNumber",
            "town",
            "zipCode",
            "state",
            "country",
            "phones",
            "mails",
            "GPS",
            "webs",
            "adresses",
            "value",
            "lat",
            "lon",};

    public static final String JSON_HASH_FILE_NAME = "hash";

    public static final String JSON_CATEGORIES_FILE_NAME = "categories";
    //GLOBAL TAGS
    public static final String TAG_ID = TAGS[0];
    public static final String TAG_TITLE = TAGS[1];
    public static final String TAG_DESC = TAGS[2];
    /**
     * "desc" and "description" are separate tags, at indices 2 and 3.
     */
    public static final String TAG_DESCRIPTION = TAGS[3];
    public static final String TAG_THUMB = TAGS[4];
    public static final String TAG_URI = TAGS[5];
    public static final String TAG_TEXT = TAGS[6];
    public static final String TAG_HEADER = TAGS[7];
    public static final String TAG_DATE = TAGS[8];
    //PHOTO TAG
    public static final String TAG_IMAGES = TAGS[9];
    public static final String TAG_COPY = TAGS[10];
    //MOVIE TAG
    public static final String TAG_MOVIES = TAGS[11];
    //SOUND TAG
    public static final String TAG_SOUNDS = TAGS[12];
    public static final String TAG_ORDER = TAGS[13];
    public static final String TAG_CONTENT = TAGS[14];
    public static final String TAG_SLIDER = TAGS[15];
    public static final String TAG_FULL = TAGS[16];
    public static final String TAG_DOC = TAGS[17];
    public static final String TAG_HTML = TAGS[18];
    public static final String TAG_GALLERY = TAGS[19];
    public static final String TAG_BIG = TAGS[20];
    public static final String TAG_COURSE = TAGS[21];
    public static final String TAG_HOLE = TAGS[22];
    public static final String TAG_NBR = TAGS[23];
    public static final String TAG_PAR = TAGS[24];
    public static final String TAG_METERS = TAGS[25];
    public static final String TAG_KEY = TAGS[26];

    //contact TAG
    public static final String TAG_STREET = TAGS[27];
    public static final String TAG_STREETNBR = TAGS[28];
    public static final String TAG_TOWN = TAGS[29];
    public static final String TAG_ZIP = TAGS[30];
    public static final String TAG_STATE = TAGS[31];
    public static final String TAG_COUNTRY = TAGS[32];
    public static final String TAG_PHONES = TAGS[33];
    public static final String TAG_MAILS = TAGS[34];
    public static final String TAG_GPS = TAGS[35];
    public static final String TAG_WEBS = TAGS[36];
    public static final String TAG_ADRESSES = TAGS[37];
    public static final String TAG_VALUE = TAGS[38];
    public static final String TAG_LAT = TAGS[39];
    /**
     * Index 40 is the last entry of TAGS.
     */
    public static final String TAG_LON = TAGS[40];

}
