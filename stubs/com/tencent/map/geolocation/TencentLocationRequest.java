// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves: own code written from the app's calls.
package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK: how often a listener wants a fix.
 */
public class TencentLocationRequest {
    private long interval;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** In ms; 0 asks for a single fix. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
