// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: own code written from the app's calls.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served by any registry): receives the fixes of a {@link LocationClient}.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
