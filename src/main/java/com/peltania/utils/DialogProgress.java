/*
 * Shows a borderless, title-less progress dialog with a changeable message, created once in the
 * constructor and reused through show and dismiss.
 */
package com.peltania.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltania.R;

public class DialogProgress {

	private Dialog mDialog;

	private TextView mTvContent;

	public DialogProgress(Context context) {

		createDialog(context);
	}

	private void createDialog(Context context) {
		mDialog = new Dialog(context, R.style.Dialog_No_Border);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key may cancel the dialog, while outside touches are disabled below.
		mDialog.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_progress, null);
		mTvContent = (TextView) view.findViewById(R.id.dialog_progress_content);
		mDialog.setContentView(view);
		// 点击空白地方，不关闭
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void dismiss() {
		if (mDialog != null)
			mDialog.dismiss();
		// Requests a garbage collection after every dismiss call, even when the dialog was not
		// showing.
		System.gc();
	}

	public void setContent(String str) {
		if (mDialog != null)
			mTvContent.setText(str);
	}

	public void show() {
		// Skips show when the dialog is already visible, so repeated calls have no effect.
		if (mDialog != null && !mDialog.isShowing())
			mDialog.show();
	}

	public boolean isShowing() {
		if (mDialog != null) {
			return mDialog.isShowing();
		} else {
			return false;
		}
	}

}
