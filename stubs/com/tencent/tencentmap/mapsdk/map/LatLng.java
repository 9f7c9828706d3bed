// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map), which no registry serves: own code written from the app's calls.
package com.tencent.tencentmap.mapsdk.map;

/**
 * Stand-in for the Tencent map SDK (not served by any registry): a position in degrees.
 */
public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "LatLng{" + latitude + "," + longitude + "}";
    }
}
