/*
 * Draws the scanner's overlay on top of the camera preview: a translucent mask outside the framing
 * rectangle that the camera manager supplies, eight bars that mark the box's corners and, while
 * the camera is open, a scan line that steps down the box. Nothing is drawn until setCameraManager
 * has been called. Each frame of the line animation redraws only the box area and posts the next
 * frame 30 ms later, so the loop runs for as long as the camera stays open.
 */
package com.peltania.qr_codescan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描框
 * Darkens the camera preview around the scan box, marks the box's corners and runs a scan line
 * down it while the camera is open.
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 30L;
    private static final int MASK_COLOR = 0x99000000;
    private static final int CORNER_COLOR = 0xFF2EA7E0;
    private static final int LINE_COLOR = 0xCC2EA7E0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    /**
     * Offset of the scan line below the top corner bars, in pixels; onDraw wraps it within the
     * box's inner height.
     */
    private int linePosition;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Draws the finder afresh, the scan line from the top of the box.
     */
    public void drawViewfinder() {
        // Resetting the offset restarts the line at the top of the box on the next draw.
        linePosition = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Rect box = cameraManager.getFramingRect(width, height);
        paint.setColor(MASK_COLOR);
        // Four rectangles cover everything outside the box: full-width bands above and below it,
        // and the side strips between box.top and box.bottom.
        canvas.drawRect(0, 0, width, box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, width, box.bottom, paint);
        canvas.drawRect(0, box.bottom, width, height, paint);

        // Corner arms are a tenth of the box width and at least 4 px thick; a 600 px box gives 60
        // px arms 10 px thick, and a 120 px box gives 12 px arms with thickness max(4, 2) = 4.
        int cornerLength = box.width() / 10;
        int thickness = Math.max(4, cornerLength / 6);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(box.left, box.top, box.left + cornerLength, box.top + thickness, paint);
        canvas.drawRect(box.left, box.top, box.left + thickness, box.top + cornerLength, paint);
        canvas.drawRect(box.right - cornerLength, box.top, box.right, box.top + thickness, paint);
        canvas.drawRect(box.right - thickness, box.top, box.right, box.top + cornerLength, paint);
        canvas.drawRect(box.left, box.bottom - thickness, box.left + cornerLength, box.bottom, paint);
        canvas.drawRect(box.left, box.bottom - cornerLength, box.left + thickness, box.bottom, paint);
        canvas.drawRect(box.right - cornerLength, box.bottom - thickness, box.right, box.bottom, paint);
        canvas.drawRect(box.right - thickness, box.bottom - cornerLength, box.right, box.bottom, paint);

        // Without an open camera no further redraw is posted, so the scan line stops.
        if (!cameraManager.isOpen()) {
            return;
        }
        paint.setColor(LINE_COLOR);
        int lineY = box.top + thickness + linePosition;
        canvas.drawRect(box.left + thickness, lineY, box.right - thickness, lineY + thickness / 2 + 1, paint);
        // Steps 5 px per frame and wraps inside the box height minus both corner bars, e.g. 500 -
        // 2 * 10 = 480; Math.max(1, ...) keeps the modulus above zero for very small boxes.
        linePosition = (linePosition + 5) % Math.max(1, box.height() - 2 * thickness);
        postInvalidateDelayed(ANIMATION_DELAY, box.left, box.top, box.right, box.bottom);
    }
}
