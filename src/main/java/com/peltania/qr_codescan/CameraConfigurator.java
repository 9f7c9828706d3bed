package com.peltania.qr_codescan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * 相机参数
 * Chooses the preview size for the screen and sets the preview's turn and the focus mode.
 */
public class CameraConfigurator {

    private final Context context;
    /** The screen size with the long side first, as camera sizes are given. */
    private final Point screenSize = new Point();
    private int displayOrientation = 90;

    public CameraConfigurator(Context context) {
        this.context = context;
    }

    /**
     * Reads the screen size and turn once; the camera itself is read again on every
     * {@link #applyParameters}, so a later camera of another kind is served as well.
     */
    public void initParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenSize.set(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }
        // Camera sensors are mounted turned by 90 degrees against the phone held upright.
        displayOrientation = (90 - degrees + 360) % 360;
    }

    /**
     * Sets the preview size nearest the screen's shape and the preview's turn; outside safe mode
     * also a focus mode that keeps the picture sharp. Throws when the camera refuses them.
     */
    public void applyParameters(Camera camera, boolean safeMode) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = findPreviewSize(params.getSupportedPreviewSizes());
        if (size != null) {
            params.setPreviewSize(size.width, size.height);
        }
        if (!safeMode) {
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(params);
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * The size whose shape is nearest the screen's, the larger one of equal shapes, no larger
     * than the screen when a smaller one fits.
     */
    private Camera.Size findPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || screenSize.x == 0) {
            return null;
        }
        float screenRatio = (float) screenSize.x / screenSize.y;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width > screenSize.x && best != null) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            if (best == null || best.width > screenSize.x || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
