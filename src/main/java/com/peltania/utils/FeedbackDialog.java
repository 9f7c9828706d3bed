/*
 * Shows a borderless, title-less feedback notice from the dialog_feedback layout, built once in
 * the constructor; its confirm button only dismisses it.
 */
package com.peltania.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.peltania.R;

public class FeedbackDialog {
	private Context context;
	private Dialog mDialog;

	public FeedbackDialog(Context context) {
		this.context = context;
		createDialog();
	}

	private void createDialog() {
		mDialog = new Dialog(context, R.style.Dialog_No_Border);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null);
		mDialog.setContentView(view);
		view.findViewById(R.id.df_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	public void show() {
		// Checks isShowing first so a second show call on a visible dialog does nothing.
		if (!mDialog.isShowing())
			mDialog.show();
	}


}
