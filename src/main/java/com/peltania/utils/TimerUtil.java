/*
 * Repeats a handlerPlay callback at a fixed interval: each ACTION_PLAY message schedules the next
 * one on a Handler created in the constructor. startTimer sets only the first delay. Later ticks
 * use mDuration, one minute by default, until stopTimer clears the queue.
 */
package com.peltania.utils;

import android.os.Handler;
import android.os.Message;

import com.peltania.http.LogUtil;

public class TimerUtil {

	private final String TAG = TimerUtil.class.getSimpleName();
	private Handler mHandler;
	private HandlerListener mHandlerListener;
	private int mDuration = 1 * 60 * 1000;

	private final int ACTION_PLAY = 0;

	public interface HandlerListener {
		void timePlay();

		void handlerPlay();
	}

	public TimerUtil(int duration, HandlerListener listener) {
		mHandlerListener = listener;
		mDuration = duration;
		initHandler();
	}

	public TimerUtil(HandlerListener listener) {
		this(1 * 60 * 1000, listener);
	}

	private void initHandler() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(0);
		}
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ACTION_PLAY:
					if (mHandlerListener != null) {
						mHandlerListener.handlerPlay();
					}
					sendPlayMessage(mDuration);
					break;
				default:
					break;
				}
			}
		};
	}

	public void setHandlerListener(HandlerListener listener) {
		mHandlerListener = listener;
	}

	private void sendPlayMessage(int duration) {
		// Removing any pending tick first means that calling startTimer twice does not run two
		// chains at once.
		mHandler.removeMessages(ACTION_PLAY);
		mHandler.sendEmptyMessageDelayed(ACTION_PLAY, duration);
	}

	public void startTimer() {
		sendPlayMessage(mDuration);
	}

	public void startTimer(int duration) {
		sendPlayMessage(duration);
	}

	public void stopTimer() {
		LogUtil.i(true, TAG, "stopTimer:");
		// The Handler itself is kept, so startTimer can restart the ticks afterwards.
		mHandler.removeCallbacksAndMessages(null);
	}
}
