/*
 * Turns a Tencent location fix, or a raw latitude and longitude, into the map SDK's LatLng,
 * latitude first.
 */
package com.peltania.map;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.map.LatLng;

/**
 * 定位结果与地图坐标的转换
 */
public class MapUtil {

    public static LatLng toLatLng(TencentLocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static LatLng toLatLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }
}
