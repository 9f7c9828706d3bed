package com.peltania.qr_codescan;

import android.os.Handler;

import com.peltania.activity.TwoDimensionAct;

/**
 * Focuses the scanner's camera every two seconds while the screen is open, for cameras that do
 * not focus by themselves.
 */
public class ScanTimer implements Runnable {

    private static final long FOCUS_INTERVAL = 2000L;
    private final TwoDimensionAct activity;
    private final Handler handler = new Handler();

    public ScanTimer(TwoDimensionAct activity) {
        this.activity = activity;
    }

    /**
     * Starts the rounds again from now.
     */
    public void prepare() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, FOCUS_INTERVAL);
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        CameraManager cameraManager = activity.getCameraManager();
        if (cameraManager != null) {
            cameraManager.autoFocus();
        }
        handler.postDelayed(this, FOCUS_INTERVAL);
    }
}
