package ch.ellevio.ringier.gm.objects;

import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;

/**
 * <p>
 * Basis fuer Items, die im ListView dargestellt werden sollen.
 * </p>
 * 
 */
public class GMContentItemBase extends GMContentBase implements GMBaseAdapter
{
    /**
     * <p>
     * Serial-ID der Klasse.
     * </p>
     */
    private static final long serialVersionUID = 8805133099840117849L;

    /**
     * <p>
     * Datum, wann der Inhalt erstellt wurde.
     * </p>
     */
    protected String date;

    /**
     * <p>
     * Konstruktor der Klasse. Man benoetigt mindestens eindeutige ID, Titel und Beschreibung.
     * </p>
     * 
     * @param ID
     * @param title
     * @param description
     * @param date
     */
    public GMContentItemBase(String ID, String title, String description, String date)
    {
        // The date is kept as an unparsed string. It is protected so subclasses such as
        // GMContentWeb can read it directly.
        super(ID, title, description);
        this.date = date;
    }

    /**
     * <p>
     * Liefert das Datum des Artikels zurueck.
     * </p>
     * 
     * @return Datum
     */
    public String getDate()
    {
        return date;
    }

    @Override
    public String toString()
    {
        // Only ID and title are shown; the date is left out.
        return "ID: " + super.getID() + ", Title: " + super.getTitle();
    }

    /**
     * The list text is the raw date string, which may be null.
     */
    @Override
    public String getAdapterText()
    {
        return date;
    }
}
