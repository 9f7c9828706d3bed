/*
 * Shows a bottom-anchored payment-password dialog with the amount, six password boxes and a 4×3
 * keypad, all built once in the constructor. Each key tap goes through onKey, which edits the
 * shared password buffer and redraws the boxes. When six digits are reached, onKey dismisses the
 * dialog and passes the digits to onSurePay. The close button and other cancel paths go through
 * the cancel listener to onCancelPay. show() empties the buffer and boxes before displaying, so
 * one instance can be shown again and start blank.
 */
package com.peltania.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltania.R;

/**
 * 支付密码键盘：底部弹出，显示金额和 6 个密码格，输满 6 位即回调 onSurePay 并关闭。
 */
public class DialogKeyBoardEh {
	private static final int PWD_LENGTH = 6;
	/**
	 * Read three per row, so the twelve entries form four rows: 1-3, 4-6, 7-9, then a blank cell,
	 * 0 and "<" (delete); the empty string marks the blank cell, which gets no click listener.
	 */
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<"};

	private final Context context;
	private Dialog mDialog;
	/**
	 * Filled by initPwdViews during construction; onKey and show index all six, so they rely on
	 * that having run.
	 */
	private TextView[] pwdViews = new TextView[PWD_LENGTH];
	/**
	 * Plain digits typed so far; onKey keeps its length between 0 and PWD_LENGTH.
	 */
	private StringBuilder password = new StringBuilder();
	/**
	 * May stay null; it is read at each event, so it can be set after construction.
	 */
	private OnPayListener mListener;

	public interface OnPayListener {
		/**
		 * @param pwd the six digits as typed, not encrypted
		 */
		void onSurePay(String pwd);

		void onCancelPay();
	}

	/**
	 * @param money amount shown above the password boxes, without the currency sign
	 */
	public DialogKeyBoardEh(Context context, String money) {
		this.context = context;
		createDialog(money);
	}

	public void setmListener(OnPayListener listener) {
		this.mListener = listener;
	}

	private void createDialog(String money) {
		mDialog = new Dialog(context, R.style.Dialog_No_Border);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated without a parent, so the window size set at the end of this method decides the
		// dialog's width.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_key_board_eh, null);
		((TextView) view.findViewById(R.id.dkb_money)).setText("¥" + (money == null ? "" : money));
		view.findViewById(R.id.dkb_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel rather than dismiss so that the cancel listener runs and onCancelPay is
				// reported.
				mDialog.cancel();
			}
		});
		initPwdViews((LinearLayout) view.findViewById(R.id.dkb_pwd_layout));
		initKeyboard((LinearLayout) view.findViewById(R.id.dkb_keyboard));
		mDialog.setContentView(view);
		// Cancel, back and a tap outside all end here.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mListener != null) {
					mListener.onCancelPay();
				}
			}
		});
		Window window = mDialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			// Full width, height of the content; with bottom gravity the dialog sits along the
			// screen's bottom edge.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	private void initPwdViews(LinearLayout layout) {
		for (int i = 0; i < PWD_LENGTH; i++) {
			TextView box = new TextView(context);
			box.setGravity(Gravity.CENTER);
			box.setBackgroundColor(Color.WHITE);
			box.setTextColor(Color.BLACK);
			box.setTextSize(20);
			// Width 0 with weight 1 splits the row equally among the six boxes; every box after
			// the first gets a 1-pixel left gap.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			if (i > 0) {
				params.leftMargin = 1;
			}
			layout.addView(box, params);
			pwdViews[i] = box;
		}
	}

	private void initKeyboard(LinearLayout keyboard) {
		// 52 dp converted to pixels and truncated, e.g. density 2.0 gives 104-pixel rows.
		int keyHeight = (int) (52 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			// A new row starts at i = 0, 3, 6 and 9; because i = 0 always creates one, row is
			// never null when a key is added.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight);
				rowParams.topMargin = 1;
				keyboard.addView(row, rowParams);
			}
			final String key = KEYS[i];
			TextView keyView = new TextView(context);
			keyView.setGravity(Gravity.CENTER);
			keyView.setTextColor(Color.BLACK);
			// The delete key gets smaller text and its label from a string resource instead of
			// "<".
			keyView.setTextSize(key.equals("<") ? 16 : 22);
			keyView.setText(key.equals("<") ? context.getString(R.string.utils_key_board_delete) : key);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			if (i % 3 > 0) {
				params.leftMargin = 1;
			}
			if (key.length() == 0) {
				// The blank key only fills the grid.
				keyView.setBackgroundColor(Color.parseColor("#D6D6D6"));
			} else {
				StateListDrawable background = new StateListDrawable();
				// The pressed state is added first because a StateListDrawable uses the first
				// matching entry; the empty state set that follows matches everything else.
				background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E0E0E0")));
				background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
				keyView.setBackground(background);
				keyView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onKey(key);
					}
				});
			}
			row.addView(keyView, params);
		}
	}

	private void onKey(String key) {
		// Delete on an empty buffer changes nothing.
		if (key.equals("<")) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
			}
		} else if (password.length() < PWD_LENGTH) {
			password.append(key);
		}
		// Redraws all six boxes: the first password.length() show a dot and the rest are cleared,
		// e.g. after "123" boxes 0-2 show ● and 3-5 are blank.
		for (int i = 0; i < PWD_LENGTH; i++) {
			pwdViews[i].setText(i < password.length() ? "●" : "");
		}
		// Checked after every key, delete included, but true only once the sixth digit is
		// appended.
		if (password.length() == PWD_LENGTH) {
			// The buffer is not cleared here; show() clears it the next time the dialog opens.
			String pwd = password.toString();
			// dismiss, not cancel, so onCancelPay does not follow.
			mDialog.dismiss();
			if (mListener != null) {
				mListener.onSurePay(pwd);
			}
		}
	}

	public void show() {
		if (!mDialog.isShowing()) {
			// Reset only when the dialog is not already showing, so a second show() call does not
			// wipe a partly typed password.
			password.setLength(0);
			for (TextView box : pwdViews) {
				box.setText("");
			}
			mDialog.show();
		}
	}
}
