package ch.ellevio.ringier.gm.objects;

import java.util.ArrayList;

/**
 * <p>
 * Klasse fuer Kontaktseite.
 * </p>
 */
public class GMContact extends GMContentArticle {

    /**
     * Seriall ID.
     */
    private static final long serialVersionUID = -7948400717774166954L;
    /**
     * Liste der Phone-Kontakte des Kontakt-Objektes.
     */
    protected ArrayList<Object> phones;
    /**
     * Liste der Mail-Kontakte des-Kontakt-Objektes.
     */
    protected ArrayList<Object> mails;
    /**
     * Liste der Web-Kontakte des Kontakt-Objektes.
     */
    protected ArrayList<Object> web;
    /**
     * Liste der GPS-Kontakte des Kontkt-Objektes.
     */
    protected ArrayList<Object> GPS;
    /**
     * Liste der Other-Kontakte des Kontakt-Objektes.
     */
    protected ArrayList<Object> others;
    /**
     * Liste der Postaladress-Kontakts des Kontakt-Objektes.
     */
    protected ArrayList<Object> postalAdresses;
    
    /**
     * <p>
     * Konstruktor.
     * </p>
     * @param ID ID
     * @param title Title
     * @param description Description
     * @param header Header
     * @param text Text
     * @param date Date
     */
    public GMContact(String ID, String title, String description, String header, String text,
            String date) {
        // The contact lists are not created here. Each stays null until the first add of its kind,
        // so every getContact... method may return null.
        super(ID, title, description, header, text, date);
    }

    
    /**
     * <p>
     * Fuegt eine Art von GPS-Kontakt dem Kontakt-Objekt hinzu.
     * </p>
     * @param GPSContact GPS-Kontakt
     */
    public void addContactGPS(GMContactGPS GPSContact) {
        // Created on first use. The list is typed Object, but the add method only lets
        // GMContactGPS entries in.
        if (GPS == null) {
            GPS = new ArrayList<Object>();
        }
        GPS.add(GPSContact);
    }

    /**
     * <p>
     * Fuegt eine Art von Mail-Kontakt dem Kontakt-Objekt hinzu.
     * </p>
     * @param mailContact Mail-Kontakt
     */
    public void addContactMail(GMContactMail mailContact) {
        if (mails == null) {
            mails = new ArrayList<Object>();
        }
        mails.add(mailContact);
    }

    /**
     * <p>
     * Fuegt eine Art von Telefon-Kontakt dem Kontakt-Objekt hinzu.
     * </p>
     * @param phoneContact Telefon-Kontakt.
     */
    public void addContactPhone(GMContactPhone phoneContact) {
        if (phones == null) {
            phones = new ArrayList<Object>();
        }
        phones.add(phoneContact);
    }

    /**
     * <p>
     * Fuegt eine Art von Web-Kontakt dem Kontakt-Objekt hinzu.
     * </p>
     * @param webContact Web-Kontakt
     */
    public void addContactWeb(GMContactWeb webContact) {
        if (web == null) {
            web = new ArrayList<Object>();
        }
        web.add(webContact);
    }
    
    /**
     * <p>
     * Fuegt eine Art von Other-Kontakt dem Kontakt-Objekt hinzu.
     * </p>
     * @param contactOther Other-Kontakt
     */
    public void addContactOther(GMContactOther contactOther) {
        if (others == null) {
            others = new ArrayList<Object>();
        }
        others.add(contactOther);
    }

    /**
     * <p>
     * Fuegt eine Art von Postaladress-Kontakts dem Kontakt-Objekt hinzu.
     * </p>
     * @param contactPostalAdress Postaladress-Kontakts des Kontakt-Objektes.
     */
    public void addContactPostalAdresses(GMContactPostalAdress contactPostalAdress) {
        if (postalAdresses == null) {
            postalAdresses = new ArrayList<Object>();
        }
        postalAdresses.add(contactPostalAdress);
    }
    
    /**
     * <p>
     * Liste mit GPS-Kontakten, die das Kontakt-Objekt besitzt.
     * </p>
     * @return GPS-Kontaktobjekte aus der Liste.
     */
    public ArrayList<Object> getContactGPS() {
        // Returns the live list, not a copy, or null if no GPS entry was ever added.
        return GPS;
    }

    /**
     * <p>
     * Liste mit Other-Kontakten, die das Kontakt-Objekt besitzt.
     * </p>
     * @return Other-Kontaktobjekte aus der Liste
     */
    public ArrayList<Object> getContactOthers() {
        return others;
    }

    /**
     * <p>
     * Liste mit Postaladress-Kontakten, die das Kontakt-Objekt besitzt.
     * </p>
     * @return Postaladress-Kontaktobjekte aus der Liste.
     */
    public ArrayList<Object> getContactPostalAdresses() {
        return postalAdresses;
    }

    /**
     * <p>
     * Liste mit Web-Kontakten, die das Kontakt-Objekt besitzt.
     * </p>
     * @return Web-Kontaktobjekte aus der Liste.
     */
    public ArrayList<Object> getContactWebs() {
        return web;
    }

    /**
     * <p>
     * Liste mit Telefon-Kontakten, die das Kontakt-Objekt besitzt.
     * </p>
     * @return Telefon-Kontaktobjekte aus der Liste.
     */
    public ArrayList<Object> getContactPhones() {
        return phones;
    }

    /**
     * <p>
     * Liste mit Mail-Kontakten, die das Kontakt-Objekt besitzt.
     * </p>
     * @return Mail-Kontaktobjekte aus der Liste.
     */
    public ArrayList<Object> getContactMails() {
        return mails;
    }
    
    /**
     * Overrides the article behaviour of showing the date. A contact shows its header as list text
     * instead.
     */
    @Override
    public String getAdapterText()
    {
        return getHeader();
    }
    
    /**
     * Takes the title from the content base.
     */
    @Override
    public String getAdapterTitle()
    {
        return getTitle();
    }
    
    /**
     * Equality and hash use only the ID, as in GMCategory.
     */
    @Override
    public int hashCode()
    {
        return getID().hashCode();
    }
    
    /**
     * Any non-GMContact is unequal. Contacts with the same ID are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GMContact)) {
            return false;
        }
        return getID().equals(((GMContact)obj).getID());
    }
}
