package ch.ellevio.ringier.gm.objects;

/**
 * <p>
 * Kategorie-Klasse, welche die einzelnen Kategorien darstellt.
 * </p>
 * 
 */
public class GMCategory extends GMContentBase
{ 
    /**
	 * <p>
	 * Serial-ID der Klasse.
	 * </p>
	 */
	private static final long serialVersionUID = -7182247166782510885L;
	/**
     * <p>
     * Reihenfolge der Kategorie.
     * </p>
     */
    private int order;
    /**
     * <p>
     * Eltern-Element der Kategorie.
     * </p>
     */
    private String parent;
    /**
     * <p>
     * Flag zum definieren des Kategorietyps.
     * </p>
     */
    private int cType;
    /**
     * <p>
     * True wenn Kategorie in Navigation angezeigt wird
     * </p>
     */
    private boolean enable = true;

    /**
     * <p>
     * Leerer Konstruktor der Klasse.
     * </p>
     */
    public GMCategory()
    {
    }
    /**
     * <p>
     * Konstruktor der Klasse.
     * </p>
     * 
     * @param ID
     * @param title
     * @param descritpion
     * @param order
     * @param parent
     * @param cType
     */
    public GMCategory(String ID, String title, String descritpion, int order, String parent, int cType)
    {
        // ID, title and description are held by the base class. Categories made with the empty
        // constructor keep order 0, a null parent and type 0.
        super(ID, title, descritpion);
        this.order = order;
        this.parent = parent;
        this.cType = cType;
    }


    /**
     * <p>
     * Liefert die Reihenfolge der Kategorie zurueck.
     * </p>
     * 
     * @return Reihenfolge
     */
    public int getOrder()
    {
        return order;
    }

    /**
     * <p>
     * Liefert die Eltern-Kategorie zurueck.
     * </p>
     * 
     * @return Eltern-Element
     */
    public String getParent()
    {
        return parent;
    }

    /**
     * <p>
     * Liefert den Typ der Kategorie zurueck. Die Bedeutung der einzelnen Werte ist in den Konstanten zu sehen.
     * </p>
     * 
     * @return Kategorietyp
     */
    public int getCType()
    {
        return cType;
    }
    
    /**
     * Setzt den Kategorietyp neu.
     * 
     * @param cType Kategorietyp
     */
    public void setcType(int cType)
    {
        this.cType = cType;
    }
    
    /**
     * Setzt flag ob Kategorie in Navigation angezeigt wird.
     * 
     * @param enable enable
     */
    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }
    
    /**
     * Liefert true wenn Kategorie in Navigation angezeigt wird.
     * 
     * @return enable
     */
    public boolean getEnable()
    {
        return enable;
    }
        
    /**
     * Only ID and title are shown; order, parent and type are left out.
     */
    @Override
    public String toString()
    {
        return "ID: " + super.getID() + ", Title: " + super.getTitle();
    }
    
    /**
     * Hash and equality both depend on the ID only, so they stay consistent for use in sets and
     * maps.
     */
    @Override
    public int hashCode()
    {
        return getID().hashCode();
    }
    
    /**
     * Any non-GMCategory, including null, is unequal. Categories with the same ID are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GMCategory)) {
            return false;
        }
        return getID().equals(((GMCategory)obj).getID());
    }

}
