// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map), which no registry serves: own code written from the app's calls.
package com.tencent.tencentmap.mapsdk.map;

/**
 * Stand-in for the Tencent map SDK: the camera of a {@link MapView} (centre and zoom level), changed at once.
 */
public class MapController {
    static final int MIN_ZOOM = 0;
    static final int MAX_ZOOM = 20;

    private final MapView mapView;
    private LatLng center = new LatLng(0, 0);
    private int zoom = 10;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(int zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        mapView.invalidate();
    }

    public int getZoomLevel() {
        return zoom;
    }

    public LatLng getCenter() {
        return center;
    }

    public void animateTo(LatLng point) {
        if (point == null) {
            return;
        }
        center = point;
        mapView.invalidate();
    }

    /** Centres between the two points at the closest zoom that shows both. */
    public void zoomToSpan(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return;
        }
        center = new LatLng((a.getLatitude() + b.getLatitude()) / 2, (a.getLongitude() + b.getLongitude()) / 2);
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : MapView.TILE_SIZE;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : MapView.TILE_SIZE;
        int z = MAX_ZOOM;
        while (z > MIN_ZOOM) {
            double dx = Math.abs(MapView.worldX(a, z) - MapView.worldX(b, z));
            double dy = Math.abs(MapView.worldY(a, z) - MapView.worldY(b, z));
            if (dx <= width * 0.8 && dy <= height * 0.8) {
                break;
            }
            z--;
        }
        zoom = z;
        mapView.invalidate();
    }
}
