// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map), which no registry serves: own code written from the app's calls.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent map SDK's map view (a renderer; no registry serves the SDK). A plain FrameLayout
 * that keeps the camera and the overlays, draws no map tiles, and draws each overlay where the camera
 * (Web Mercator at the zoom level) puts its position.
 */
public class MapView extends FrameLayout {
    static final int TILE_SIZE = 256;
    private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<>();
    private final Paint gridPaint = new Paint();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE9, 0xE5, 0xDC));
        gridPaint.setColor(Color.rgb(0xD3, 0xCE, 0xC2));
    }

    public MapController getController() {
        return controller;
    }

    public void addOverlay(Overlay overlay) {
        if (overlay != null && !overlays.contains(overlay)) {
            overlays.add(overlay);
            invalidate();
        }
    }

    public void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            invalidate();
        }
    }

    /** Nothing to resume: the stand-in loads no tiles. */
    public void onResume() {
    }

    /** Nothing to pause: the stand-in loads no tiles. */
    public void onPause() {
    }

    public void onDestroy() {
        overlays.clear();
    }

    /** Where a position falls in this view with the current camera. */
    public PointF toScreenLocation(LatLng point) {
        int zoom = controller.getZoomLevel();
        LatLng center = controller.getCenter();
        float x = (float) (worldX(point, zoom) - worldX(center, zoom)) + getWidth() / 2f;
        float y = (float) (worldY(point, zoom) - worldY(center, zoom)) + getHeight() / 2f;
        return new PointF(x, y);
    }

    /** How many pixels a distance on the ground at a latitude covers with the current zoom. */
    public float metersToPixels(double meters, double latitude) {
        double worldPixels = TILE_SIZE * Math.pow(2, controller.getZoomLevel());
        double metersPerPixel = EARTH_CIRCUMFERENCE_M * Math.cos(Math.toRadians(latitude)) / worldPixels;
        return (float) (meters / metersPerPixel);
    }

    static double worldX(LatLng point, int zoom) {
        return (point.getLongitude() + 180) / 360 * TILE_SIZE * Math.pow(2, zoom);
    }

    static double worldY(LatLng point, int zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, point.getLatitude()))));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return y * TILE_SIZE * Math.pow(2, zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A plain grid, one line per tile, so a camera change shows.
        int zoom = controller.getZoomLevel();
        LatLng center = controller.getCenter();
        float offsetX = (float) (getWidth() / 2f - worldX(center, zoom) % TILE_SIZE);
        float offsetY = (float) (getHeight() / 2f - worldY(center, zoom) % TILE_SIZE);
        for (float x = offsetX % TILE_SIZE; x < getWidth(); x += TILE_SIZE) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (float y = offsetY % TILE_SIZE; y < getHeight(); y += TILE_SIZE) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this);
        }
    }
}
