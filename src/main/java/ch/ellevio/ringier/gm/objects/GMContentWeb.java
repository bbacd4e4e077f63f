package ch.ellevio.ringier.gm.objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Inhalt der Applikation, die ueber einen WebLink angesprochen werden.
 * </p>
 * 
 */
public class GMContentWeb extends GMContentItemBase implements Comparable<GMContentWeb>
{

    /**
     * <p>
     * Serial-ID der Klasse.
     * </p>
     */
    private static final long serialVersionUID = 3177076222462302112L;

    /**
     * <p>
     * URL zu des Inhalts.
     * </p>
     */
    private String uri;
    /**
     * <p>
     * Content von dem Web.
     * </p>
     */
    private String html;

    /**
     * This stays null when the six-argument constructor is used.
     */
    private Integer order;

    /**
     * <p>
     * Konstruktor der Klasse. Man benoetigt mindestens eindeutige ID, Titel und Beschreibung.
     * </p>
     * 
     * @param ID
     * @param title
     * @param description
     * @param date
     * @param uri
     * @param html Content von dem Web
     */
    public GMContentWeb(String ID, String title, String description, String date, String uri, String html)
    {
        super(ID, title, description, date);
        this.uri = uri;
        this.html = html;
    }

    /**
     * <p>
     * Konstruktor der Klasse. Man benoetigt mindestens eindeutige ID, Titel und Beschreibung.
     * </p>
     *
     * @param ID
     * @param title
     * @param description
     * @param date
     * @param uri
     * @param html Content von dem Web
     * @param order
     */
    public GMContentWeb(String ID, String title, String description, String date, String uri, String html, Integer order)
    {
        // Same as the six-argument constructor, plus an order value that may be null.
        super(ID, title, description, date);
        this.uri = uri;
        this.html = html;
        this.order = order;
    }

    /**
     * <p>
     * Liefert die Webview Data Content zurueck.
     * </p>
     * 
     * @return HTML-Inhalt.
     */
    public String getHTML()
    {
        return html;
    }

    /**
     * <p>
     * Liefert die URL zum Inhalt zurueck.
     * </p>
     * 
     * @return URL zum Inhalt.
     */
    public String getUri()
    {
        return uri;
    }

    public Integer getOrder(){
        return this.order;
    }

    /**
     * Sorts newest first, because the other date is compared against this one. The pattern treats
     * 'Z' as a literal, so both dates are read in the same default time zone.
     */
    @Override
    public int compareTo(GMContentWeb another)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        try
        {
            // If either date does not fit the pattern, the pair counts as equal.
            Date myDate = format.parse(this.date);
            Date date = format.parse(another.date);
            
            return date.compareTo(myDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        
        return 0;
    }
}
