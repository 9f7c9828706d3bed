/*
 * Builds a borderless, title-less coupon dialog from the dialog_coupons layout as soon as it is
 * constructed, so show and setListener can be called right away. The type chosen at construction
 * decides the image and the two texts. The confirm button only dismisses the dialog, which in turn
 * fires any dismiss listener set through setListener.
 */
package com.peltania.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;

public class CouponsDialog {
	private Context context;
	private Dialog mDialog;
	private int type;

	public CouponsDialog(Context context) {
		this(context,0);
	}

	public CouponsDialog(Context context,int type) {
		this.context = context;
		this.type = type;
		createDialog();
	}

	private void createDialog() {
		mDialog = new Dialog(context, R.style.Dialog_No_Border);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupons, null);
		// Only type 1 swaps in the fail image and replaces the title and content text; type 0 and
		// every other value keep the layout's own content.
		if(type == 1){
			((ImageView) view.findViewById(R.id.dc_img)).setImageResource(R.drawable.ic_coupons_dialog_fail);
			((TextView) view.findViewById(R.id.dc_title_tv)).setText(R.string.baoqian);
			((TextView) view.findViewById(R.id.dc_content_tv)).setText(R.string.ninshangweidadaolingqutiaojian);
		}
		mDialog.setContentView(view);
		view.findViewById(R.id.dc_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	public void setListener(DialogInterface.OnDismissListener listener) {
		mDialog.setOnDismissListener(listener);
	}

	public void show() {
		// Checks isShowing first so calling show on a visible dialog does nothing.
		if (!mDialog.isShowing())
			mDialog.show();
	}


}
