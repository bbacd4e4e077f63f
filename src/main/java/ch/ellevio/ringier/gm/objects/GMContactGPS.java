/*
 * Holds one GPS contact entry as latitude and longitude strings plus a key, fixed once
 * constructed.
 */
package ch.ellevio.ringier.gm.objects;

public class GMContactGPS {
    private String key;
    private String longitude;
    private String latitude;
    
    /**
     * Argument order is latitude then longitude, the reverse of the field declarations.
     */
    public GMContactGPS(String latitude, String longitude, String key) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.key = key;
    }
    
    public String getKey() {
        return key;
    }
    
    public String getLongitude() {
        return longitude;
    }
    
    public String getLatitude() {
        return latitude;
    }
    
    @Override
    public String toString() {
        return "Latitude: " + latitude + ".\n Longitude: " + longitude + "\n Key: " + key;
    }
}
