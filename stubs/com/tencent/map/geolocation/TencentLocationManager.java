// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves: own code written from the app's calls.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import standin.StandInLocation;

/**
 * Stand-in for the Tencent location SDK's manager (a device; no registry serves the SDK).
 * A registered listener gets the position of the setting "standin.location" (see standin.StandInLocation)
 * asynchronously on the main looper, then again every interval of its request until it is removed.
 */
public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();
    private int coordinateType;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Kept for the record; the stand-in device reports the coordinates of its setting as they are. */
    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** @return 0: the request is accepted */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        final long interval = request != null ? request.getInterval() : 0;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (updates.get(listener) != this) {
                    return;
                }
                if (interval > 0) {
                    handler.postDelayed(this, interval);
                } else {
                    updates.remove(listener);
                }
                StandInLocation device = StandInLocation.read();
                if (device == null) {
                    listener.onLocationChanged(null, TencentLocation.ERROR_NO_FIX, "no fix (stand-in setting " + StandInLocation.PROPERTY + ")");
                } else {
                    listener.onLocationChanged(new TencentLocation(device.latitude, device.longitude, StandInLocation.ACCURACY),
                            TencentLocation.ERROR_OK, "OK");
                }
            }
        };
        updates.put(listener, report);
        handler.post(report);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = updates.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }
}
