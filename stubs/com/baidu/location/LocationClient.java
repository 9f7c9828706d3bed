// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: own code written from the app's calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.StandInLocation;

/**
 * Stand-in for the Baidu location SDK's client (a device; no registry serves the SDK).
 * start() reports the position of the setting "standin.location" (see standin.StandInLocation) to the
 * registered listeners, asynchronously on the main looper, then again every scan span while started.
 */
public class LocationClient {
    private static final int MIN_SCAN_SPAN = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** Counts start() and stop() calls, so a report outlived by a restart during its delivery does not reschedule. */
    private int generation;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            int current = generation;
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (current != generation) {
                return;
            }
            // The span is read again each time, so a span changed on the live option applies to the next fix.
            int span = option.getScanSpan();
            if (started && span >= MIN_SCAN_SPAN) {
                handler.postDelayed(this, span);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        generation++;
        handler.post(report);
    }

    public void stop() {
        started = false;
        generation++;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        StandInLocation device = StandInLocation.read();
        if (device == null) {
            return new BDLocation(BDLocation.TYPE_NO_FIX, 0, 0, null, null, null);
        }
        List<Poi> pois = new ArrayList<>();
        if (option.isNeedPoiList()) {
            for (String name : device.poiNames) {
                pois.add(new Poi(name));
            }
        }
        int type = option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        boolean address = option.isNeedAddress();
        return new BDLocation(type, device.latitude, device.longitude,
                address ? device.city : null, address ? device.address : null, pois);
    }
}
