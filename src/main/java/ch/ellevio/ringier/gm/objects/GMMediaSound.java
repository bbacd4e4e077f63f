package ch.ellevio.ringier.gm.objects;

public class GMMediaSound extends GMMediaBase
{
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * Konstruktor der Klasse. Man benoetigt mindestens eindeutige ID, Titel und Beschreibung.
     * </p>
     * 
     * @param ID
     * @param title
     * @param description
     * @param copyright
     * @param date Datum (wird nicht gespeichert)
     * @param url
     */
    public GMMediaSound(String ID, String title, String description, String copyright, String date, String url)
    {
        // The date argument is accepted but dropped; nothing stores it.
        super(ID, title, description, copyright, url);
    }

}
