/*
 * Reads five configuration strings from the app's string resources, looking each one up by the
 * resource name held in LibConstants, and serves them through one shared instance. TemplateManager
 * takes its folder URL, manifest name and preference file name from here.
 */
package ch.ellevio.lib.utils;

import android.content.Context;

public class IDsLoader {

    private static IDsLoader mInstance;
    /**
     * Static, so the context from the first call stays for as long as the class is loaded.
     */
    private static Context mContext;

    private String imageLoaderCachePath;
    private String prefNameFile;
    private String plistParserCacheMode;
    private String templateURL;
    private String templateFileName;


    private IDsLoader(Context c) {
        mContext = c;
        getRessource();
    }

    /**
     * The first context builds the instance and the values are read only then; contexts passed
     * later are ignored.
     */
    public static IDsLoader getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new IDsLoader(c);
        }
        return mInstance;
    }

    /**
     * Each name is resolved at run time with getIdentifier; if no string resource has that name
     * the id is 0 and getString throws Resources.NotFoundException, so getInstance fails.
     */
    private void getRessource() {

        int idTemp = 0;

        idTemp = mContext.getResources().getIdentifier(
                LibConstants.IMAGELOADER_CACHE_PATH, LibConstants.RESOURCE_TYPE,
                mContext.getPackageName());
        imageLoaderCachePath = mContext.getResources().getString(idTemp);

        idTemp = mContext.getResources().getIdentifier(
                LibConstants.PLISTPARSER_PREF_NAME_FILE, LibConstants.RESOURCE_TYPE,
                mContext.getPackageName());
        prefNameFile = mContext.getResources().getString(idTemp);

        idTemp = mContext.getResources().getIdentifier(
                LibConstants.PLISTPARSER_CACHE_MODE, LibConstants.RESOURCE_TYPE,
                mContext.getPackageName());
        plistParserCacheMode = mContext.getResources().getString(idTemp);

        idTemp = mContext.getResources().getIdentifier(LibConstants.TEMPLATE_URL, LibConstants.RESOURCE_TYPE,
                mContext.getPackageName());
        templateURL = mContext.getResources().getString(idTemp);

        idTemp = mContext.getResources().getIdentifier(LibConstants.TEMPLATE_FILE_NAME, LibConstants.RESOURCE_TYPE,
                mContext.getPackageName());
        templateFileName = mContext.getResources().getString(idTemp);
    }

    public String getImageLoaderCachePath() {
        return imageLoaderCachePath;
    }

    public String getPrefNameFile() {
        return prefNameFile;
    }

    public String getPlistParserCacheMode() {
        return plistParserCacheMode;
    }

    public String getTemplateURL() {
        return templateURL;
    }

    public String getTemplateFileName() {
        return templateFileName;
    }

}
