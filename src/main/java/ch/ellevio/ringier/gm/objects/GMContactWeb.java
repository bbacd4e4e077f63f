/*
 * Holds a contact's web link as a URI and its key, fixed once constructed, with the URI passed
 * first.
 */
package ch.ellevio.ringier.gm.objects;

public class GMContactWeb {
    private String key, uri;

    public GMContactWeb(String uri, String key) {
        this.key = key;
        this.uri = uri;
    }

    public String getKey() {
        return key;
    }

    public String getURI() {
        return uri;
    }

    @Override
    public String toString() {
        return "Uri: " + uri + ". \nKey: " + key;
    }
}
