package ch.ellevio.ringier.gm.objects;

import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;

import java.util.ArrayList;

/**
 * <p>
 * Gallerie mit mehreren Filmen.
 * </p>
 * 
 */
public class GMMovieGallery extends GMGalleryBase
{
    /**
     * <p>
     * Serial-ID der Klasse.
     * </p>
     */
    private static final long serialVersionUID = 5595113988541944989L;
    /**
     * <p>
     * Liste von Movie-Elementen.
     * </p>
     */
    private ArrayList<GMMediaMovie> movies;

    /**
     * <p>
     * Konstruktor der Klasse. Man benoetigt mindestens eindeutige ID, Titel und Beschreibung.
     * </p>
     * 
     * @param ID
     * @param title
     * @param description
     */
    public GMMovieGallery(String ID, String title, String description, String date)
    {
        super(ID, title, description, date);
        // Starts empty, so a new gallery's contents and thumbnails are empty lists, not null.
        movies = new ArrayList<GMMediaMovie>();
    }

    /**
     * <p>
     * Fuegt der Movie-Liste ein Element hinzu.
     * </p>
     * 
     * @param movie Neues Element
     */
    public void addMovie(GMMediaMovie movie)
    {
        movies.add(movie);
    }

    /**
     * <p>
     * Fuegt der Movie-Liste weitere Elemente hinzu.
     * </p>
     * 
     * @param movies Neue Elemente
     */
    public void addMovies(ArrayList<GMMediaMovie> movies){
        // Copies the elements, not the list. Later changes to the argument do not reach the
        // gallery, and a null argument throws NullPointerException.
        this.movies.addAll(movies);
    }

    /**
     * Liefert die Thumbs zu den Filmen zurueck.
     * 
     * @return Thumbs
     */
    public ArrayList<GMThumb> getThumbnail()
    {
        // One entry per movie, in list order. A movie without a thumbnail adds null.
        ArrayList<GMThumb> thumb = new ArrayList<GMThumb>();
        for (GMMediaMovie mov : movies)
        {
            thumb.add(mov.getThumbnail());
        }
        return thumb;
    }

    @Override
    public ArrayList<GMBaseAdapter> getContents()
    {
        // A new list on each call. Adding to or removing from it leaves the gallery unchanged.
        ArrayList<GMBaseAdapter> items = new ArrayList<GMBaseAdapter>();
        for (GMMediaMovie mov : movies)
        {
            items.add(mov);
        }
        return items;
    }
}
