/*
 * Draws a map marker at a settable position. On each draw the position becomes a screen point,
 * then a translucent circle is drawn whose radius is the accuracy in metres turned into pixels at
 * that latitude. On top of it goes the bitmap centred on the point, or a solid dot when there is
 * no bitmap. Nothing is drawn until setPosition gets a non-null position.
 */
package com.peltania.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.tencent.tencentmap.mapsdk.map.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;

/**
 * 地图标注：在某个位置画一张图，并用半透明圆表示定位精度
 */
public class BitmapOverlay extends Overlay {
    private final Bitmap bitmap;
    private final Paint accuracyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng position;
    private float accuracy;

    public BitmapOverlay(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Same blue as markPaint but with alpha 0x33 out of 0xFF, so the map stays visible through
        // the accuracy circle.
        accuracyPaint.setColor(Color.argb(0x33, 0x1E, 0x88, 0xE5));
        markPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** 定位精度，单位米 */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView) {
        if (position == null) {
            return;
        }
        PointF point = mapView.toScreenLocation(position);
        // Zero or negative accuracy draws no circle, only the marker.
        if (accuracy > 0) {
            canvas.drawCircle(point.x, point.y, mapView.metersToPixels(accuracy, position.getLatitude()), accuracyPaint);
        }
        if (bitmap != null) {
            // Half the bitmap size is subtracted so its centre sits on the position; e.g. a 40x60
            // bitmap at point (100, 200) is drawn from (80, 170).
            canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2f, point.y - bitmap.getHeight() / 2f, null);
        } else {
            // The image resource could not be decoded (e.g. an XML drawable): a plain dot marks the spot.
            canvas.drawCircle(point.x, point.y, 12, markPaint);
        }
    }
}
