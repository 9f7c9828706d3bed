// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: own code written from the app's calls.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK: one fix reported by the stand-in device (see standin.StandInLocation).
 * The callers compare the type with 61, 161 and 66 for a good fix.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    /** Type of a report without a fix. */
    static final int TYPE_NO_FIX = 0;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;
    private final List<Poi> poiList;

    BDLocation(int locType, double latitude, double longitude, String city, String addrStr, List<Poi> poiList) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.poiList = poiList != null ? poiList : new ArrayList<Poi>();
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Null unless the option asked for the address. */
    public String getCity() {
        return city;
    }

    /** Null unless the option asked for the address. */
    public String getAddrStr() {
        return addrStr;
    }

    /** Empty unless the option asked for the POI list. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
