/*
 * Builds a borderless promotion dialog from a LiveBean, hiding the image or the title when its
 * field is empty. Tapping the image or the title closes the dialog and opens the target chosen by
 * openActivity; the close button only dismisses. The dialog is built in the constructor, and
 * show() displays it.
 */
package com.peltania.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.activity.InformationH5Act;
import com.peltania.bean.LiveBean;
import com.peltania.image.loader.ImageLoader2;

/**
 * 充值成功后的活动弹窗：活动图片与标题，点击打开活动（skip_type >= 0 走 ActUtil，否则打开活动网页）。
 */
public class RechargeDialog {
	private final Activity activity;
	private final LiveBean bean;
	private Dialog mDialog;

	public RechargeDialog(Activity activity, LiveBean bean) {
		this.activity = activity;
		this.bean = bean;
		createDialog();
	}

	private void createDialog() {
		mDialog = new Dialog(activity, R.style.Dialog_No_Border);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge, null);
		ImageView image = (ImageView) view.findViewById(R.id.drc_img);
		TextView title = (TextView) view.findViewById(R.id.drc_title);
		if (AbStrUtil.isEmpty(bean.getImg_url())) {
			image.setVisibility(View.GONE);
		} else {
			ImageLoader2.displayImage(bean.getImg_url(), image);
		}
		if (AbStrUtil.isEmpty(bean.getTitle())) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(bean.getTitle());
		}
		// One listener serves both the image and the title; it dismisses before opening so the
		// dialog is gone when the new screen appears.
		OnClickListener open = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				openActivity();
			}
		};
		image.setOnClickListener(open);
		title.setOnClickListener(open);
		view.findViewById(R.id.drc_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.setContentView(view);
	}

	private void openActivity() {
		// A skip_type of 0 or more goes to ActUtil with an empty second argument; a negative value
		// opens InformationH5Act with "data" set to "tequan" and the bean under "tequan".
		if (bean.getSkip_type() >= 0) {
			new ActUtil(bean.getSkip_type()).openAct(activity, "");
		} else {
			Intent intent = new Intent(activity, InformationH5Act.class);
			intent.putExtra("data", "tequan");
			intent.putExtra("tequan", bean);
			activity.startActivity(intent);
		}
	}

	public void show() {
		// Skips showing while the activity is closing, and avoids a second show while the dialog
		// is already up.
		if (!mDialog.isShowing() && !activity.isFinishing()) {
			mDialog.show();
		}
	}
}
