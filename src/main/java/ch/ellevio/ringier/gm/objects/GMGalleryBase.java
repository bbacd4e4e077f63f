package ch.ellevio.ringier.gm.objects;

import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;

import java.util.ArrayList;

/**
 * <p>
 * Erbe von allen Gallery-Klassen.
 * </p>
 * 
 */
public abstract class GMGalleryBase extends GMContentItemBase
{

    /**
     * <p>
     * Serial-ID der Klasse.
     * </p>
     */
    private static final long serialVersionUID = -6068193690266092197L;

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
    public GMGalleryBase(String ID, String title, String description, String date)
    {
        // The date is stored on the gallery itself, unlike the media classes.
        super(ID, title, description, date);
    }

    /**
     * <p>
     * Hier werden alle Inhalte der Gallery in einem Array zurueckgegeben.
     * </p>
     * 
     * @return gibt alle Inhalte in Array zurueck
     */
    public abstract ArrayList<GMBaseAdapter> getContents();

}
