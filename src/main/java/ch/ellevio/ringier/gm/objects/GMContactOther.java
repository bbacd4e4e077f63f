/*
 * Key and value pair set once in the constructor and read through getters; toString prints the
 * value first, then the key, on two lines.
 */
package ch.ellevio.ringier.gm.objects;

public class GMContactOther {
    private String key;

    private String value;

    /**
     * The value comes first, then the key.
     */
    public GMContactOther(String value, String key) {
        this.value = value;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Value: " + value + ". \nKey: " + key;
    }
}
