package com.peltania.qr_codescan;

import android.os.Handler;

import com.peltania.activity.TwoDimensionAct;

/**
 * Closes the scanner after five minutes without a scan, so the camera does not run on forever.
 * Each scan (and each return to the screen) starts the five minutes again; while the screen is
 * paused they do not run.
 */
public class CaptureController {

    private static final long INACTIVITY_DELAY = 5 * 60 * 1000L;
    private final Handler handler = new Handler();
    private final Runnable finishRunnable;

    public CaptureController(final TwoDimensionAct activity) {
        finishRunnable = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    public void onActivity() {
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, INACTIVITY_DELAY);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finishRunnable);
    }

    public void shutdown() {
        handler.removeCallbacks(finishRunnable);
    }
}
