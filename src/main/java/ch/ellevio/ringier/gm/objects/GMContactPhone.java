/*
 * Holds a phone number with its key, fixed once constructed, with equality and hash based on the
 * number alone.
 */
package ch.ellevio.ringier.gm.objects;

public class GMContactPhone {
    private String key;

    private String number;

    public GMContactPhone(String number, String key) {
        this.number = number;
        this.key = key;
    }
    
    public String getKey() {
        return key;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "Number: " + number + ". \nKey: " + key;
    }

    /**
     * Only the number counts for hash and equality; the key is ignored.
     */
    @Override
    public int hashCode()
    {
        // Precondition: number is non-null, since both hashCode and equals call methods on it.
        return getNumber().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GMContactPhone)) {
            return false;
        }
        // Example: ("044 123", "work") equals ("044 123", "home"), so a HashSet keeps only one of
        // them.
        return getNumber().equals(((GMContactPhone)obj).getNumber());
    }
}
