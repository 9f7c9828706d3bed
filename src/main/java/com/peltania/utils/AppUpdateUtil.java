/*
 * showDialog sets up one DialogEh and shows it. Both button paths call openDownload, which picks a
 * link and starts an ACTION_VIEW intent for it.
 */
package com.peltania.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peltania.R;
import com.peltania.bean.UpdateBean;

/**
 * 版本更新提示：显示新版本说明，“立即更新”用浏览器打开下载地址。
 * force_update "1" 时不能关闭，也没有“以后再说”。
 */
public class AppUpdateUtil {

	public void showDialog(final Activity activity, final UpdateBean bean) {
		// A finishing activity can no longer show a dialog, so nothing is built in that case.
		if (activity == null || bean == null || activity.isFinishing()) {
			return;
		}
		DialogEh dialog = new DialogEh(activity);
		// A null version name becomes "" so the formatted title never reads "null".
		dialog.setTitle(activity.getString(R.string.utils_update_title, bean.getVersion_name() == null ? "" : bean.getVersion_name()));
		if (!AbStrUtil.isEmpty(bean.getVersion_notes())) {
			dialog.setContentHtml(bean.getVersion_notes());
		}
		if ("1".equals(bean.getForce_update())) {
			// Both back-key and outside-touch cancelling are turned off, which leaves the single
			// button as the only action.
			dialog.setCanCancleable(false);
			dialog.setOutCanCancleable(false);
			// This listener does not dismiss, so the dialog stays until the app is updated.
			dialog.setSingleClickListener(new DialogEh.CliclSingleListener() {
				@Override
				public void onSingle(View v) {
					openDownload(activity, bean);
				}
			});
			dialog.setSingleText(R.string.utils_update_now);
		} else {
			// The cancel and dismiss callbacks are empty, so confirm is the only one that acts.
			dialog.setClickListener(new DialogEh.ClickListener() {
				@Override
				public void onConfirm(View v) {
					openDownload(activity, bean);
				}

				@Override
				public void onCacel(View v) {
				}

				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			dialog.setConfirmText(R.string.utils_update_now);
			dialog.setCancelText(R.string.utils_update_later);
		}
		dialog.show();
	}

	/**
	 * The file link is preferred; the download page is the fallback.
	 */
	private void openDownload(Activity activity, UpdateBean bean) {
		String url = AbStrUtil.isEmpty(bean.getVersion_file()) ? bean.getVersion_page() : bean.getVersion_file();
		if (AbStrUtil.isEmpty(url)) {
			return;
		}
		try {
			// Trimmed because a link with blanks around it still passes the empty check.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
		} catch (ActivityNotFoundException e) {
			// When no app can open the link, the link itself is shown in a toast.
			ToastUtil.show(activity, url, 1);
		}
	}
}
