/*
 * Runs a repeating tick on a Handler built on the thread that calls setHanderListener. Each tick
 * calls handerPlay, and once the tick count times the interval reaches a positive maximum, the
 * tick calls finish and stops. Setting the listener is what starts the ticking, and recoverTimer
 * stops it.
 */
package com.peltania.utils;

import android.os.Handler;

import com.peltania.http.LogUtil;

public class TimeEh {
    private final String TAG = TimeEh.class.getSimpleName();
    int mDuration = 1 * 1000;

    public TimeEh(int duration) {
        if (duration > 0) {
            mDuration = duration;
        }
    }

    /**
     * Being a void method, this must be called on an existing instance. It sets the interval, the
     * maximum and resets the tick count, but does not start ticking.
     */
    public void TimeEh(int duration, int maxTimeLength) {
        if (duration > 0) {
            mDuration = duration;
        }

        mMaxTime = maxTimeLength;
        mNum = 0;
    }

    Handler mHandler;

    public void setTime(int timeLength) {
        if (timeLength > 0) {
            mDuration = timeLength;
        }
    }

    private void initHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mNum++;
                    LogUtil.i(true, TAG, "TimeEh: run: [11111111]=");
                    // Example: an interval of 1000 and a maximum of 3000 give ticks at 0, 1000 and
                    // 2000 ms. The first two call handerPlay, and the third reaches 3*1000 and
                    // calls finish. With a maximum of 0, ticking never ends on its own.
                    if (mNum * mDuration >= mMaxTime && mMaxTime > 0) {
                        LogUtil.i(true, TAG, "TimeEh: run: [0000000]=" + mNum);
                        if (mHandler != null) {
                            mListener.finish();
                        }
                        recoverTimer();
                    } else {
                        mListener.handerPlay();
                        if (mHandler != null) {
                            mHandler.postDelayed(this, mDuration);
                        }
                    }
                }
            }
        }, 0);

    }

    private HanderListener mListener;

    public void setHanderListener(HanderListener listen) {
        if (mListener == null) {
            mListener = listen;
        }
        initHandler();
    }

    int mNum;

    int mMaxTime;

    public void recoverTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public interface HanderListener {
        void finish();

        void handerPlay();
    }
}
