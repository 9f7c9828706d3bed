/*
 * Wraps a borderless Dialog built from the dialog_eh layout into a reusable prompt with a title,
 * content text and either a confirm/cancel pair or a single button. The constructor inflates the
 * view and wires the buttons, so the setters can be called before or after show. The setters
 * toggle mLayout (the two-button row) and mTvSingleCancel against each other, so whichever mode
 * was set last wins. Button taps report to ClickListener, ClickCancelListener or
 * CliclSingleListener, and an optional Duration makes show close the dialog on its own.
 */
package com.peltania.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.view.TextViewEh;

public class DialogEh {
	Duration mDuration;
	ClickCancelListener mCancelListener;

	/**
	 * Returns false when no dialog exists; otherwise reports whether the window is currently on
	 * screen.
	 */
	public boolean isShow() {
		if (mDialog == null) {
			return false;
		}
		return mDialog.isShowing();
	}

	public void setCancelable(boolean isCancelable) {
		mDialog.setCancelable(isCancelable);
	}

	public interface Duration {
		void onFinish();
	}

	ClickListener mClickListener;
	Dialog mDialog;
	private TextView mTitle;
	private TextView mConfirm;
	private TextView mCancel;
	private TextView mTvContent;
	private TextView mTvSingleCancel;
	private CliclSingleListener mCliclSingleListener;
	RelativeLayout mRelativeLayout;
	RelativeLayout mLayout;

	/**
	 * Controls whether a touch outside the window cancels the dialog.
	 */
	public void setOutCanCancleable(boolean isOutCanCancle) {
		mDialog.setCanceledOnTouchOutside(isOutCanCancle);
	}

	public void setCanCancleable(boolean isCanCancle) {
		mDialog.setCancelable(isCanCancle);
	}

	private boolean mVisible = true;

	public DialogEh(Context context) {
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.mContext = (Activity) context;
		createDialog();
	}

	private void createDialog() {

		mDialog = new Dialog(mContext, R.style.Dialog_No_Border);
		mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_eh,
				null);
		mTvContent = (TextView) view.findViewById(R.id.dialog_eh_content);
		mTitle = (TextViewEh) view.findViewById(R.id.dialog_eh_title);
		mLine = view.findViewById(R.id.de_line);
		mLayout = (RelativeLayout) view.findViewById(R.id.dialog_eh_layout);
		mTvSingleCancel = (TextView) view.findViewById(R.id.dialog_eh_singlecancel);
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.dialog_eh_parentlayout);
		clickCancel(view);
		clickOk(view);
		clickCancelSignle();
		mDialog.setContentView(view);
		// Forwards each dismissal, whether from a button, the back key or the timer in show, to
		// ClickListener.onDismiss when one is set; a later setOnDismissListener call replaces this
		// forwarding.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mClickListener != null) {
					mClickListener.onDismiss(dialog);
				}
			}
		});

	}

	Activity mContext;
	View mLine;

	/**
	 * Switches to single-button mode; the tap is handled by the listener installed in
	 * clickCancelSignle, which reads mCancelListener.
	 */
	public void setSingleClickListener(ClickCancelListener listener) {
		this.mCancelListener = listener;
		mLayout.setVisibility(View.GONE);
		mTvSingleCancel.setVisibility(View.VISIBLE);
		mLine.setVisibility(View.VISIBLE);
	}

	public void setSingleClickListener(final CliclSingleListener listener) {
		this.mCliclSingleListener = listener;
		mLayout.setVisibility(View.GONE);
		mTvSingleCancel.setVisibility(View.VISIBLE);
		mLine.setVisibility(View.VISIBLE);
		// Replaces the handler from clickCancelSignle, so in this mode a tap calls only onSingle
		// and leaves dismissing to the caller.
		mTvSingleCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onSingle(v);
			}
		});

	}

	private void clickCancelSignle() {
		mTvSingleCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no ClickCancelListener set, a tap on the single button does nothing and the
				// dialog stays open.
				if (mCancelListener != null) {
					mCancelListener.onCancel(v);
					mDialog.dismiss();
				}
			}
		});

	}

	private void clickOk(View view) {
		mConfirm = (TextView) view.findViewById(R.id.dialog_eh_ok);
		mConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed whether or not a listener is set, after onConfirm has
				// run.
				if (mClickListener != null) {
					mClickListener.onConfirm(v);
				}
				mDialog.dismiss();

			}
		});

	}

	public void setTitle(int id) {
		mTitle.setText(id);
		mTitle.setVisibility(View.VISIBLE);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Setting confirm or cancel text also switches back to two-button mode, hiding the single
	 * button.
	 */
	public void setConfirmText(int id) {
		mConfirm.setText(id);
		mLayout.setVisibility(View.VISIBLE);
		mTvSingleCancel.setVisibility(View.GONE);
	}

	public void setConfirmText(String title) {
		mConfirm.setText(title);
		mLayout.setVisibility(View.VISIBLE);
		mTvSingleCancel.setVisibility(View.GONE);

	}

	/**
	 * Setting the single button's text switches to single-button mode and hides the confirm/cancel
	 * row.
	 */
	public void setSingleText(int id) {
		mTvSingleCancel.setText(id);
		mLayout.setVisibility(View.GONE);
		mTvSingleCancel.setVisibility(View.VISIBLE);
	}

	public void setSingleText(String title) {
		mTvSingleCancel.setText(title);
		mLayout.setVisibility(View.GONE);
		mTvSingleCancel.setVisibility(View.VISIBLE);
	}

	public void setCancelText(int id) {
		mCancel.setText(id);
		mLayout.setVisibility(View.VISIBLE);
		mTvSingleCancel.setVisibility(View.GONE);

	}

	public void setCancelText(String title) {
		mCancel.setText(title);
		mLayout.setVisibility(View.VISIBLE);
		mLayout.setVisibility(View.VISIBLE);
		mTvSingleCancel.setVisibility(View.GONE);
	}

	private void clickCancel(View view) {
		mCancel = (TextView) view.findViewById(R.id.dialog_eh_cancel);

		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the tap through onCacel, then dismisses, which also triggers onDismiss
				// through the listener set in createDialog.
				if (mClickListener != null) {
					mClickListener.onCacel(v);
				}
				mDialog.dismiss();
			}
		});

	}

	public void setDuration(Duration duration) {
		this.mDuration = duration;
	}

	/**
	 * Registering the listener also selects two-button mode, hiding the single button and showing
	 * the divider line.
	 */
	public void setClickListener(ClickListener listener) {
		this.mClickListener = listener;
		mLayout.setVisibility(View.VISIBLE);
		mTvSingleCancel.setVisibility(View.GONE);
		mLine.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides or shows the whole dialog_eh_parentlayout view.
	 */
	public void setButtomVisible(boolean isVisible) {
		this.mVisible = isVisible;
		if (this.mVisible) {
			mRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			mRelativeLayout.setVisibility(View.GONE);
		}
	}

	public void setContent(String string) {
		mTvContent.setText(string);
		mTvContent.setVisibility(View.VISIBLE);
	}

	/**
	 * 以 HTML 格式显示内容
	 */
	@SuppressWarnings("deprecation")
	public void setContentHtml(String string) {
		mTvContent.setText(Html.fromHtml(string));
		mTvContent.setVisibility(View.VISIBLE);
	}

	public void setContent(int id) {
		mTvContent.setText(id);
		mTvContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Limits the content to maxlines lines and ends overflowing text with an ellipsis; the limit
	 * stays on the TextView for later setContent calls.
	 */
	public void setContent(String string, int maxlines) {
		mTvContent.setMaxLines(maxlines);
		mTvContent.setEllipsize(TextUtils.TruncateAt.END);
		setContent(string);
	}

	public void setContent(int id, int maxlines) {
		mTvContent.setMaxLines(maxlines);
		mTvContent.setEllipsize(TextUtils.TruncateAt.END);
		setContent(id);
	}

	public void setContentGravity(int center) {
		mTvContent.setGravity(center);
	}


	public void dismiss() {
		mDialog.dismiss();
	}


	/**
	 * Replaces the listener installed in createDialog, so ClickListener.onDismiss is no longer
	 * called after this.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mDialog.setOnDismissListener(listener);
	}

	public void show() {
		mDialog.show();
		// 设置了 Duration 时，2 秒后自动关闭
		if (mDuration != null) {
			// The animated values are never read; the animator only acts as a 2000 ms timer, and
			// its end callback runs onFinish before dismissing, so onFinish still sees the dialog
			// open.
			ValueAnimator valueAnimator = ValueAnimator.ofInt(10);
			valueAnimator.setDuration(2000L);
			valueAnimator.addListener(new AnimatorListenerAdapter() {


				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					mDuration.onFinish();
					mDialog.dismiss();
				}
			});
			valueAnimator.start();

		}
	}

	public interface ClickListener {

		void onConfirm(View v);

		void onCacel(View v);

		void onDismiss(DialogInterface dialog);

	}

	public interface ClickCancelListener {
		void onCancel(View v);

	}

	public interface CliclSingleListener {
		void onSingle(View v);

	}

}
