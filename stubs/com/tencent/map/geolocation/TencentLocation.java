// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves: own code written from the app's calls.
package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (not served by any registry): one fix of the stand-in device
 * (see standin.StandInLocation).
 */
public class TencentLocation {
    public static final int ERROR_OK = 0;
    /** Error code of a report without a fix. */
    static final int ERROR_NO_FIX = 1;

    private final double latitude;
    private final double longitude;
    private final float accuracy;

    TencentLocation(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** In metres. */
    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public String toString() {
        return "TencentLocation{" + latitude + "," + longitude + " ±" + accuracy + "m}";
    }
}
