package ch.ellevio.ringier.gm.objects;

import java.util.ArrayList;

/**
 * <p>
 * Artikel-Klasse zur Darstellung von Artikel innerhalb der Applikation. Von dieser Klasse erben einige
 * inhaltsklassen.
 * </p>
 * 
 */
public class GMContentArticle extends GMContentItemBase
{
    /**
     * <p>
     * Serial-ID der Klasse.
     * </p>
     */
    private static final long serialVersionUID = -3937327299877209522L;
    /**
     * <p>
     * Ueberschrift des Artikels.
     * </p>
     */
    private String header;
    /**
     * <p>
     * Artikeltext.
     * </p>
     */
    private String text;
    /**
     * <p>
     * Liste von Bildern in der Slider-Gallery-Ansicht.
     * </p>
     */
    private ArrayList<GMMediaImage> imagesSlider;
    /**
     * <p>
     * Liste von Bildern in der Full-Gallery-Ansicht.
     * </p>
     */
    private ArrayList<GMMediaImage> imagesFull;
    /**
     * <p>
     * Liste von Filmen als Inhalt innerhalb des Artikels.
     * </p>
     */
    private ArrayList<GMMediaMovie> movies;

    /**
     * <p>
     * Liste von Tondokumenten als Inhalt innerhalb des Artikels.
     * </p>
     */
    private ArrayList<GMMediaSound> sounds;

    /**
     * <p>
     * Liste von Dokumenten als Inhalt innerhalb des Artikels.
     * </p>
     */
    private ArrayList<GMMediaDocument> documents;

    /**
     * <p>
     * Konstruktor der Klasse. Man benoetigt mindestens eindeutige ID, Titel und Beschreibung.
     * </p>
     * 
     * @param ID
     * @param title
     * @param description
     * @param header
     * @param text
     * @param date
     */
    public GMContentArticle(String ID, String title, String description, String header, String text, String date)
    {
        // Date, ID, title and description are held by the base classes.
        super(ID, title, description, date);
        this.header = header;
        this.text = text;

        // All five media lists are created empty here, so the add methods need no null check and
        // the getters never return null. GMContact's own lists differ.
        imagesSlider = new ArrayList<GMMediaImage>();
        imagesFull = new ArrayList<GMMediaImage>();

        movies = new ArrayList<GMMediaMovie>();
        sounds = new ArrayList<GMMediaSound>();
        documents = new ArrayList<GMMediaDocument>();
    }

    /**
     * <p>
     * Liefert den Header des Artikels zurueck.
     * </p>
     * 
     * @return Header
     */
    public String getHeader()
    {
        return header;
    }

    /**
     * <p>
     * Liefert den Text des Artikels zurueck.
     * </p>
     * 
     * @return Text
     */
    public String getText()
    {
        return text;
    }

    /**
     * <p>
     * Fuegt ein Bild fuer die Slider-Gallery hinzu.
     * </p>
     * 
     * @param image
     *            Bild der Slider-Gallery
     */
    public void addImageSlider(GMMediaImage image)
    {
        // Duplicates and null are accepted; ArrayList does not check.
        imagesSlider.add(image);
    }

    /**
     * <p>
     * Fuegt ein Bild fuer die Full-Gallery hinzu.
     * </p>
     * 
     * @param image
     *            Bild der Full-Gallery
     */
    public void addImagesFull(GMMediaImage image)
    {
        imagesFull.add(image);
    }

    /**
     * <p>
     * Fuegt einen Film dem Artikel hinzu.
     * </p>
     * 
     * @param movie
     *            Film
     */
    public void addMovie(GMMediaMovie movie)
    {
        movies.add(movie);
    }

    /**
     * <p>
     * Fuegt ein Tondokument dem Artikel hinzu.
     * </p>
     * 
     * @param sound
     *            Ton
     */
    public void addSound(GMMediaSound sound)
    {
        sounds.add(sound);
    }

    /**
     * <p>
     * Fuegt ein Aufzaehlungsdokument dem Artikel hinzu.
     * </p>
     * 
     * @param document
     *            Aufzaehlungsdokument
     */
    public void addDocument(GMMediaDocument document)
    {
        documents.add(document);
    }

    /**
     * <p>
     * Liefert alle Bilder des Slider zurueck.
     * </p>
     * 
     * @return Slider-Bilder
     */
    public ArrayList<GMMediaImage> getImagesSlider()
    {
        // This and the other media getters return the live lists. Changes made by a caller change
        // the article itself.
        return imagesSlider;
    }

    /**
     * <p>
     * Liefert alle Bilder des Full-Gallery zurueck.
     * </p>
     * 
     * @return Full-Bilder
     */
    public ArrayList<GMMediaImage> getImagesFull()
    {
        return imagesFull;
    }

    /**
     * <p>
     * Liefert alle Tondokumente zurueck.
     * </p>
     * 
     * @return Liste von Tondokumenten
     */
    public ArrayList<GMMediaSound> getSounds()
    {
        return sounds;
    }

    /**
     * <p>
     * Liefert alle Aufzaehlernde Dokumente zurueck.
     * </p>
     * 
     * @return Liste von Aufzaehlenden Dokumente
     */
    public ArrayList<GMMediaDocument> getDocuments()
    {
        return documents;
    }

    /**
     * <p>
     * Liefert alle Filme zurueck.
     * </p>
     * 
     * @return Liste von Filmen
     */
    public ArrayList<GMMediaMovie> getMovies()
    {
        return movies;
    }

    @Override
    public String toString()
    {
        // Uses the base text of ID and title unchanged.
        return "" + super.toString();
    }
    
    /**
     * Shows the date string as given, with no formatting. GMContact overrides this to show its
     * header.
     */
    @Override
    public String getAdapterText()
    {
        return getDate();
    }

}
