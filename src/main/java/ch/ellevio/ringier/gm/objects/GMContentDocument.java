package ch.ellevio.ringier.gm.objects;

/**
 * Document den User Ansehen kann.
 *
 */
public class GMContentDocument extends GMContentItemBase
{
    /**
     * <p>
     * Ernennt Version.
     * </p> 
     */
    private static final long serialVersionUID = -400815028367168267L;

    /**
     * The URI and type are stored exactly as passed.
     */
    private String uri;

    private String documentType;
    
    /**
     * <p>
     * Konstruktor der Klasse. Man benoetigt mindestens eine eindeutige ID und einen Titel.
     * </p>
     * 
     * @param ID
     * @param title
     * @param desc
     */
    public GMContentDocument(String ID, String title, String desc, String date, String uri, String type)
    {
        // Argument order after the description is date, URI, type. The type is stored in
        // documentType.
        super(ID, title, desc, date);
        this.documentType = type;
        this.uri = uri;
    }

    /**
     * Gibt URI zurück.
     * @return Uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * Type des Document (zB. Html, PDF,...).
     * @return documentType
     */
    public String getDocumentType() {
        return documentType;
    }
}
