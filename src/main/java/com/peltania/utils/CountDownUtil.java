/*
 * Wraps one CountDownTimer around a TextView. start disables the view, each tick writes the
 * remaining seconds before the finish text, and finishing or cancel re-enables it.
 */
package com.peltania.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中按钮不可点，显示剩余秒数；结束后恢复可点并显示 finishText。
 */
public class CountDownUtil {
	private final TextView mView;
	private final String mFinishText;
	private final CountDownTimer mTimer;

	/**
	 * @param totalSeconds    倒计时总秒数
	 * @param intervalSeconds 刷新间隔（秒）
	 */
	public CountDownUtil(TextView view, String finishText, int totalSeconds, int intervalSeconds) {
		mView = view;
		mFinishText = finishText;
		// Seconds become milliseconds as a long, so large counts cannot overflow int.
		mTimer = new CountDownTimer(totalSeconds * 1000L, intervalSeconds * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up, e.g. 59400 ms left shows 60, so a tick never shows 0 while time
				// remains.
				mView.setText((millisUntilFinished + 999) / 1000 + "秒后" + mFinishText);
			}

			@Override
			public void onFinish() {
				reset();
			}
		};
	}

	/**
	 * Starts over from the full time, also while a countdown is running.
	 */
	public void start() {
		mTimer.cancel();
		mView.setEnabled(false);
		mTimer.start();
	}

	public void cancel() {
		mTimer.cancel();
		// Cancelling the timer does not call onFinish, so the view is reset here instead.
		reset();
	}

	private void reset() {
		mView.setEnabled(true);
		mView.setText(mFinishText);
	}
}
