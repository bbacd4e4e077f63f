package ch.ellevio.ringier.gm.objects;

import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;

/**
 * <p>
 * Basis aller Inhalte: ID, Titel, Beschreibung und Thumbnail. Serializable, da die Objekte in
 * Intents weitergegeben werden.
 * </p>
 * 
 */
public class GMContentBase implements GMBaseAdapter, Serializable
{
    private static final long serialVersionUID = 4417618716521329467L;

    private String ID;

    private String title;

    private String description;

    protected GMThumb thumbnail;

    public GMContentBase()
    {
    }

    public GMContentBase(String ID, String title, String description)
    {
        this.ID = ID;
        this.title = title;
        this.description = description;
    }

    public String getID()
    {
        return ID;
    }

    public void setID(String ID)
    {
        this.ID = ID;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public void setThumbnail(GMThumb thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    /**
     * The thumbnail's URI, or "" when there is none, so callers can test it with matches("").
     */
    public String getThumbUri()
    {
        return (thumbnail == null || thumbnail.getUri() == null) ? "" : thumbnail.getUri();
    }

    @Override
    public String getAdapterTitle()
    {
        return title;
    }

    @Override
    public String getAdapterText()
    {
        return description;
    }

    @Override
    public String getAdapterImageUrl()
    {
        return getThumbUri();
    }

    @Override
    public String getAdapterBigImageUrl()
    {
        return getThumbUri();
    }
}
