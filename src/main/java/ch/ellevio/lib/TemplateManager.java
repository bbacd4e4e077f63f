/*
 * Provides one shared instance that reads a named template from the app's assets and keeps its
 * text in memory, and that refreshes template files in the cache directory from a remote folder.
 * updateTempate downloads a JSON manifest of file names and values from the folder URL. It
 * compares each value with the one stored in SharedPreferences and queues changed or missing
 * files. The queue goes to a TemplateDownloader, which downloads through its superclass and then
 * extracts each .zip file in place with Zip.unZip. The folder URL, manifest name and preference
 * file name come from IDsLoader.
 */
package ch.ellevio.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ch.ellevio.lib.utils.IDsLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateManager {

    /**
     * Template text cached by getTemplate; once set it is returned on every later call, whatever
     * name is passed.
     */
    private String template;
    private Context context;

    /**
     * Read once in the constructor; the manifest URL and every file URL are built by appending a
     * name to it, so it must end with its own separator.
     */
    private String templateFolderUrl;

    private static TemplateManager instance;

    private TemplateManager(Context c) {
        context = c;
        templateFolderUrl = IDsLoader.getInstance(context).getTemplateURL();
    }

    /**
     * The instance is created on the first call with a non-null context; a null context before
     * that returns null, and once it exists every later context is ignored.
     */
    public static TemplateManager getInstance(Context c) {
        if (instance == null) {
            if (c != null)
                instance = new TemplateManager(c);
        }
        return instance;
    }

    /**
     * Reads the whole asset into a byte array sized by available() and decodes it with the
     * platform default charset; an empty name or an IOException leaves the cache null, so null is
     * returned.
     */
    public String getTemplate(String templateName) {
        if (template == null) {
            if (!templateName.isEmpty()) {
                try {
                    Log.i("TemplateManager", "template name : " + templateName);
                    InputStream is = context.getAssets().open(templateName);
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    template = new String(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return template;
    }

    /**
     * The manifest download runs in the caller's thread; only the file downloads are handed to
     * TemplateDownloader.
     */
    public void updateTempate() {

        JSONObject downloadedJson = null;
        try {
            // A manifest that is not valid JSON throws here, and a network failure returns null;
            // either way nothing is updated.
            downloadedJson = downloadJsonFile(templateFolderUrl);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (downloadedJson != null) {
            Iterator<String> iterator = downloadedJson.keys();

            File folder = context.getCacheDir();
            // mkdirs only returns false if the directory already exists, so this is harmless on
            // later runs.
            folder.mkdirs();

            SharedPreferences sharedPref = context.getSharedPreferences(IDsLoader.getInstance(context).getPrefNameFile(), Context.MODE_PRIVATE);
            HashMap<URL, File> fileToDownload = new HashMap<URL, File>();

            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();

                    // Values are stored under the decimal text of the name's hashCode, e.g. key
                    // "a" is stored as preference "97"; a key never seen before reads as the empty
                    // string.
                    String currentValue = sharedPref.getString(String.valueOf(key.hashCode()), "");
                    File currentFile = new File(folder, key);
                    // Names that resolve outside the cache directory, such as "../x", are skipped
                    // before any preference or queue change.
                    if (!isInsideFolder(folder, currentFile))
                        continue;

                    String newValue = downloadedJson.getString(key);

                    // A file is skipped only if its stored value matches the manifest and the file
                    // is on disk, so a deleted file is fetched again even when its value is
                    // unchanged.
                    if (currentValue.equals(newValue) && currentFile.exists())
                        continue;
                        //put in download queue
                    else {
                        try {
                            // The URL is the folder URL plus the raw key; a MalformedURLException
                            // is only printed, and the new value is still saved below.
                            fileToDownload.put(new URL(templateFolderUrl + key), currentFile);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        //edit shared preferences with new hash value
                        SharedPreferences.Editor prefsEditor = sharedPref.edit();
                        // The new value is committed as soon as the file is queued, before its
                        // download runs.
                        prefsEditor.putString(String.valueOf(key.hashCode()), newValue);
                        prefsEditor.commit();
                    }
                }

            } catch (JSONException e) {
                // A JSONException from getString ends the loop, but the files queued up to that
                // point are still downloaded.
                e.printStackTrace();
            }

            //start download at the end of the url list
            if (fileToDownload.size() > 0) {
                // The map is the single varargs argument, read back as fromTo[0] in
                // TemplateDownloader.
                new TemplateDownloader().execute(fileToDownload);
            }
        }
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved first; the separator
     * is appended so that, with the folder at /c, /c/f counts as inside but /c2/f does not. Any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            String dest = target.getCanonicalPath();
            return dest.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //download the json file listing the template files with their hash values
    private JSONObject downloadJsonFile(String urlFolder) throws JSONException {
        // The manifest lives at the folder URL plus the configured template file name.
        String endUrl = urlFolder + IDsLoader.getInstance(context).getTemplateFileName();
        InputStream is = null;
        HttpGet httpGet = new HttpGet(endUrl);
        DefaultHttpClient httpClient = new DefaultHttpClient();

        // Asks for gzip; the body is only unwrapped when the response's Content-Encoding says
        // gzip, compared without regard to case.
        httpGet.addHeader("Accept-Encoding", "gzip");

        ByteArrayOutputStream out = null;

        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            is = httpResponse.getEntity().getContent();
            Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(is);
            }

            out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;

            // Copies in 1024-byte chunks until read returns no more data.
            while ((len = is.read(buf)) > 0)
                out.write(buf, 0, len);

            // Decodes with the platform default charset; a JSONException from parsing reaches the
            // caller after the finally block has closed both streams.
            return new JSONObject(out.toString());
        } catch (ClientProtocolException cpe) {
            cpe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamHelper.close(is);
            StreamHelper.close(out);
        }

        // Reached only after a protocol or I/O failure.
        return null;
    }

    /**
     * Adds an extraction pass over the same file map after the superclass's background work.
     */
    private class TemplateDownloader extends FileDownloader {

        @SuppressWarnings("unchecked")
        @Override
        protected Boolean doInBackground(HashMap<URL, File>... fromTo) {

            // The superclass gets a copy, so the loop below walks the original entries whatever
            // the superclass does with its map.
            super.doInBackground(new HashMap<URL, File>(fromTo[0]));

            //Unzip
            Iterator<Map.Entry<URL, File>> entries = fromTo[0].entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<URL, File> entry = entries.next();

                File fileDownload = entry.getValue();

                // Only targets whose path ends in .zip are extracted, into their own parent
                // directory; the added "/" matches how Zip.unZip joins the path and the names. The
                // archive file itself stays.
                if (fileDownload.toString().endsWith(".zip"))
                    Zip.unZip(fileDownload.getParent() + "/", fileDownload.getName());
            }

            // Returns false whether or not the downloads and extractions succeeded.
            return false;
        }
    }

}
