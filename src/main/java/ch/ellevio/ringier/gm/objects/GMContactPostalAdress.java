/*
 * Holds a contact's postal address split into country, state, street, street number, town, zip
 * code and key, fixed once constructed.
 */
package ch.ellevio.ringier.gm.objects;

public class GMContactPostalAdress {

    private String key, country, state, street, streetNumber, town, zipCode;

    /**
     * Parameters come as country, state, street, street number, town, zip code, key; the key is
     * last although it is assigned first.
     */
    public GMContactPostalAdress(String country, String state, String street, String streetnumber, String town,
            String zipCode, String key) {
        this.key = key;
        this.country = country;
        this.state = state;
        this.street = street;
        this.streetNumber = streetnumber;
        this.town = town;
        this.zipCode = zipCode;
    }

    public String getKey() {
        return key;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getTown() {
        return town;
    }

    public String getZipCode() {
        return zipCode;
    }

    @Override
    public String toString() {
        // The town line puts the zip code before the town, joined by a hyphen, so zip 8000 and
        // town Zurich print as "8000-Zurich".
        return "Country: " + country + "\nState: " + state + "\nStreet: " + street + "\nStreetNumber: " + streetNumber
                + "\n Town: " + zipCode + "-" + town + "\n Key: " + key;
    }

}
