package ch.ellevio.ringier.gm.objects;

import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Gallerie mit mehreren Bildern.
 * </p>
 * 
 */
public class GMPhotoGallery extends GMGalleryBase
{
    /**
     * <p>
     * Serial-ID der Klasse.
     * </p>
     */
    private static final long serialVersionUID = 737814656177836423L;

    /**
     * <p>
     * Liste der Bilder in der Gallerie.
     * </p>
     */
    private ArrayList<GMMediaImage> images;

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
    public GMPhotoGallery(String ID, String title, String description, String date)
    {
        super(ID, title, description, date);
        // Starts empty, so a new gallery's contents and thumbnails are empty lists, not null.
        images = new ArrayList<GMMediaImage>();
    }

    /**
     * <p>
     * Fuegt ein Bild der Gallerie hinzu.
     * </p>
     * 
     * @param image Bild
     */
    public void addImage(GMMediaImage image)
    {
        images.add(image);
    }

    /**
     * <p>
     * Fuegt mehrere Bilder der Gallerie hinzu.
     * </p>
     * 
     * @param images Bilder
     */
    public void addImages(List<GMMediaImage> images)
    {
        // Copies the elements, not the list. Later changes to the argument do not reach the
        // gallery, and a null argument throws NullPointerException.
        this.images.addAll(images);
    }

    @Override
    public ArrayList<GMBaseAdapter> getContents()
    {
        // A new list on each call. Adding to or removing from it leaves the gallery unchanged.
        ArrayList<GMBaseAdapter> items = new ArrayList<GMBaseAdapter>();
        for (GMMediaImage img : images)
        {
            items.add(img);
        }
        return items;
    }

    /**
     * <p>
     * Liefert die Thumbs aller Bilder in der Gallerie zurueck.
     * </p>
     * 
     * @return Thumbs
     */
    public ArrayList<GMThumb> getThumbnail()
    {
        // One entry per image, in list order. An image without a thumbnail adds null.
        ArrayList<GMThumb> thumb = new ArrayList<GMThumb>();
        for (GMMediaImage img : images)
        {
            thumb.add(img.getThumbnail());
        }
        return thumb;
    }
}
