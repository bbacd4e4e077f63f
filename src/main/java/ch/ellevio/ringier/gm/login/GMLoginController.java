package ch.ellevio.ringier.gm.login;

import android.os.AsyncTask;

import ch.ellevio.ringier.gm.interfaces.GMLoginListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Controller mit dem man sich einloggen kann. Er erstellt einen Asynchronous-Thread um auf Antwort vom Server zu warten
 * und informiert danach das GMLoginListener Objekt ueber das Resultat.
 * </p>
 * 
 */
public abstract class GMLoginController
{
    /**
     * <p>
     * Benutzername, falls schon vorhanden.
     * </p>
     */
    private String username;
    /**
     * <p>
     * Zugriffsadresse fuer das Login.
     * </p>
     */
    private String url;
    /**
     * <p>
     * HTTP-Parameter zum einloggen.
     * </p>
     */
    private HashMap<String, String> httpPostList;
    /**
     * <p>
     * Listener-Objekt zur Info ueber Resultat nach Abfrage.
     * </p>
     */
    protected GMLoginListener loginListener;
    /**
     * <p>
     * Resultat nach Loginvorgang.
     * </p>
     */
    private int status;

    /**
     * <p>
     * Level1-Konstruktor der Klasse. Hier erwartet man noch nicht einen Benutzernamen.
     * </p>
     * 
     * @param url zu adressierende URL
     * @param httpPostList HTTP-Parameter
     * @param loginListener Callback auf Loginvorgang
     */
    public GMLoginController(String url, HashMap<String, String> httpPostList, GMLoginListener loginListener)
    {
        // A controller built without a user name passes null to createSession.
        this(url, httpPostList, loginListener, null);
    }

    /**
     * <p>
     * Level2-Konstruktor der Klasse. Hier hat man bereits einen Benutzernamen um gegebenfalls einen neuen User
     * im Session-Manager anzulegen.
     * </p>
     * 
     * @param url zu adressierende URL
     * @param httpPostList HTTP-Parameter
     * @param loginListener Callback auf Loginvorgang
     * @param userName Benutzername
     */
    public GMLoginController(String url, HashMap<String, String> httpPostList, GMLoginListener loginListener,
            String userName)
    {
        this.url = url;
        this.httpPostList = httpPostList;
        this.loginListener = loginListener;
        this.username = userName;
    }
    
    /**
     * <p>
     * Wird aufgerufen um Login vorzunehmen.
     * </p>
     */
    public void execute()
    {
        // A fresh AsyncTask is created on each call because one AsyncTask instance can run only
        // once. Every execute() sends its own request.
        new Logger().execute();
    }

    /**
     * <p>
     * Wird nach der Abfrage vom Logger aufgerufen um eine neue Session anlegen zu koennen. Man muss diese Funktion
     * haben, weil man jede Session-Art auch einbauen koennen muss.
     * </p>
     * 
     * @param data Rueckgabewert von der Abfrage
     * @param userName Benutzerangabe
     * @return true wenn Session erfolgreich angelegt
     */
    protected abstract boolean createSession(JSONObject data, String userName) throws JSONException;
    
    /**
     * <p>
     * Login-Vorgang der Applikation. Wird im Hintergrund abgearbeitet.
     * </p>
     * 
     */
    private class Logger extends AsyncTask<Void, Void, Boolean>
    {
        /**
         * <p>
         * Sequenz wird im Hintergrund ausgefuehrt.
         * </p>
         * 
         * @param arg0 (nicht verwendet)
         */
        @Override
        protected Boolean doInBackground(Void... arg0)
        {
            InputStream inputStream = null;
            ByteArrayOutputStream bout;
            HttpResponse mReq;
            
            // The parameters go into the query string of a GET request. A '?' is appended only
            // when the URL does not already end with one.
            String mURL = url;
            if(!url.endsWith("?")){
            	mURL += "?";
            }
            
            try
            {
                for (String key : httpPostList.keySet())
                {
                    // Keys and values are URL-encoded as UTF-8, and every pair is followed by '&'.
                    // A null value becomes the text "null" through String.valueOf.
                    mURL += URLEncoder.encode(key, "UTF-8") + "="
                            + URLEncoder.encode(String.valueOf(httpPostList.get(key)), "UTF-8") + "&";
                }
                // Drops the last character. With parameters that is the trailing '&', e.g.
                // "base?a=1&b=2&" becomes "base?a=1&b=2". With an empty map it is the '?' itself.
                mURL = mURL.substring(0, (mURL.length()-1));
                
                JSONObject result;
                HttpGet getReq = new HttpGet(mURL);
                DefaultHttpClient http = new DefaultHttpClient();
                // Asks for a gzip body. The stream is only unwrapped below if the response
                // actually declares gzip content encoding.
                getReq.addHeader("Accept-Encoding", "gzip");
                mReq = http.execute(getReq);
                inputStream = mReq.getEntity().getContent();      
                Header contentEncoding = mReq.getFirstHeader("Content-Encoding");
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
                {
                    inputStream = new GZIPInputStream(inputStream);
                }
                bout = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int read;
                // Copies until read returns 0 or -1.
                while((read = inputStream.read(buff)) > 0){
                    bout.write(buff, 0, read);
                }
                // Decodes the bytes with the platform default charset.
                String res = bout.toString();
                inputStream.close();
                bout.flush();
                bout.close();
                
                result = new JSONObject(res);
                // Stored before createSession so that onLoginFailed can report the server status
                // even when session creation rejects the response. If "status" is missing or the
                // body is not JSON, the field keeps its last value, 0 before any response.
                status = result.getInt("status");
                // result von der Server-Response wird uebergeben.
                return createSession(result, username);
            }
            catch (IOException e)
            {
                // Network or stream errors end as a failed login with the last known status.
                e.printStackTrace();
                return false;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return false;
        }
        
        /**
         * Runs on the UI thread. The result is never null because doInBackground only returns true
         * or false.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            // Benachrichtigung ueber den erhaltenen Status
            if (result)
            {
                loginListener.onLoginSucceeded();
            }
            else
            {
                // This status may be the server's own value, so a non-200 reply reaches the
                // listener unchanged.
                loginListener.onLoginFailed(status);
            }
        };
    }
}
