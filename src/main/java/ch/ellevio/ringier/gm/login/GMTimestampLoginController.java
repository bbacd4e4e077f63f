package ch.ellevio.ringier.gm.login;

import ch.ellevio.ringier.gm.interfaces.GMLoginListener;
import ch.ellevio.ringier.gm.session.GMSessionManager;
import ch.ellevio.ringier.gm.session.GMTimestampSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Controller mit dem man sich einloggen kann. Er erstellt einen Asynchronous-Thread um auf Antwort vom Server zu warten
 * und informiert danach das GMLoginListener Objekt ueber das Resultat.
 * </p>
 * 
 */
public class GMTimestampLoginController extends GMLoginController
{

    /**
     * <p>
     * Level1-Konstruktor der Klasse. Hier erwartet man noch nicht einen Benutzernamen.
     * </p>
     * 
     * @param url zu adressierende URL
     * @param httpPostList HTTP-Parameter
     * @param loginListener Callback auf Loginvorgang
     */
    public GMTimestampLoginController(String url, HashMap<String, String> httpPostList, GMLoginListener loginListener)
    {
        // Without a user name, null is handed to the session.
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
    public GMTimestampLoginController(String url, HashMap<String, String> httpPostList, GMLoginListener loginListener,
            String userName)
    {
        super(url, httpPostList, loginListener, userName);
    }
    
    /**
     * Only status 200 creates a session. The int read from "data" goes into the new
     * GMTimestampSession together with the user name.
     */
    @Override
    protected boolean createSession(JSONObject result, String userName) throws JSONException
    {
        // wenn der status nicht OK ist, waren keine Daten da
        if (result.getInt("status") == 200)
        {
            // Session-Manager holen, Session setzen und Gueltigkeit zurueckgeben.
            GMSessionManager man = GMSessionManager
                    .getInstance(null, null);
            man.setCurrentSession(new GMTimestampSession(result.getInt("data"), userName));
            // The login result is the manager's validity check on the session just set. A 200
            // response can therefore still report failure.
            return man.isCurrentSessionValid();
        }
        // For any other status no session is touched, and the listener later receives that status
        // through onLoginFailed.
        return false;
    }

}
