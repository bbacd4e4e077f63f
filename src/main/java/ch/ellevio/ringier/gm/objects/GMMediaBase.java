package ch.ellevio.ringier.gm.objects;

public class GMMediaBase extends GMContentBase
{
    /**
     * <p>
     * serialVersionUID
     * </p>
     */
    private static final long serialVersionUID = -1768473989140710802L;

    private String copyright;
    
    private String uri;

    /**
     * <p>
     * Konstruktor der Klasse. Man benoetigt mindestens eindeutige ID, Titel und Beschreibung.
     * </p>
     * 
     * @param ID
     * @param title
     * @param description
     */
    public GMMediaBase(String ID, String title, String description, String copyright, String url)
    {
        // The url argument is stored as uri.
        super(ID, title, description);
        this.copyright = copyright;
        this.uri = url;
    }
    
    /**
     * @return the copyright
     */
    public String getCopyright() {
        return copyright;
    }

    /**
     * @return the uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * @return the thumbnail
     */
    public GMThumb getThumbnail() {
        return thumbnail;
    }
    
    @Override
    public String getAdapterImageUrl()
    {
        // With no thumbnail this returns an empty string rather than null.
        return (thumbnail == null) ? "" : thumbnail.getUri();
    }
    
    @Override
    public String getAdapterBigImageUrl()
    {
        // Plain media have no big image. GMMediaImage overrides this with its own URI.
        return null;
    }


}
