// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves: own code written from the app's calls.
package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK: receives the fixes of a {@link TencentLocationManager}.
 */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
