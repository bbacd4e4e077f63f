/*
 * Holds one mail address of a contact with its key, fixed once constructed; toString prints both.
 */
package ch.ellevio.ringier.gm.objects;

public class GMContactMail {

    private String key, adress;

    public GMContactMail(String adress, String key) {
        this.adress = adress;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getAdress() {
        return adress;
    }

    @Override
    public String toString() {
        return "Adress: " + adress + ". \nKey: " + key;
    }

}
