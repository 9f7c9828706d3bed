// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map), which no registry serves: own code written from the app's calls.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;

/**
 * Stand-in for the Tencent map SDK: something drawn over a {@link MapView}, at positions the view projects.
 */
public abstract class Overlay {
    protected abstract void draw(Canvas canvas, MapView mapView);
}
