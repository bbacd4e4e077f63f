package ch.ellevio.ringier.gm.objects;

/**
 * <p>
 * Medieninhalt zum Erstellen von Bildanzeigen.
 * </p>
 * 
 */
public class GMMediaImage extends GMMediaBase
{
    /**
     * <p>
     * Serial-ID der Klasse.
     * </p>
     */
    private static final long serialVersionUID = 5706798453278351174L;

    /**
     * <p>
     * Resource-ID des Bildes auf Festspeicher (gefuehrt mit -1).
     * </p>
     */
    private int resourceId = -1;

    /**
     * <p>
     * Konstruktor der Klasse. Man benoetigt mindestens eindeutige ID, Titel und Beschreibung.
     * </p>
     * 
     * @param ID
     * @param title
     * @param description
     */
    public GMMediaImage(String ID, String title, String description, String copyright, String url)
    {
        // An image built from a URL keeps resourceId at -1, marking it as having no local
        // resource.
        super(ID, title, description, copyright, url);
    }

    /**
     * <p>
     * Konstruktor der Klasse fuer Bilder, die auf Festspeicher liegen. Man benoetigt mindestens eindeutige ID
     * und die Resource-ID.
     * </p>
     * 
     * @param ID
     * @param resID
     */
    public GMMediaImage(String ID, String url, int resID)
    {
        super(ID, "", "", "", url);
        resourceId = resID;
    }

    /**
     * <p>
     * Liefert die Resource-ID zurueck.
     * </p>
     * 
     * @return Resource-ID
     */
    public int getResourceId()
    {
        return resourceId;
    }
    
    @Override
    public String getAdapterBigImageUrl()
    {
        // The big image is the image's own URI, which makes images the media type that supply one.
        return getUri();
    }


}
