package ch.ellevio.ringier.gm.interfaces;

/**
 * <p>Alle Klassen die sich als ListItem für ein GMNavigationListAdapter eignen sollen,
 * müssen die folgenden Methoden implementiert haben.</p>
 *
 */
public interface GMBaseAdapter {

    /**
     * <p>Titel des ListItem</p>
     * @return Titel
     */
    public abstract String getAdapterTitle();
    /**
     * <p>Text des ListItem</p>
     * @return Text
     */
    public abstract String getAdapterText();
    /**
     * <p>Image URL des ListItem</p>
     * @return Bild
     */
    public abstract String getAdapterImageUrl();
    /**
     * <p>Image URL des grossen Bildes des ListItem</p>
     * @return Bild
     */
    public abstract String getAdapterBigImageUrl();
}
