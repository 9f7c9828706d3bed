/*
 * Gates entry to the app: it makes sure the privacy policy has been accepted, starts SDK setup and
 * a version check, then picks the next screen from stored flags and login data. Acceptance is
 * stored under private_policy_permitted, so the dialog appears until the user agrees once. The
 * version check answers through onEventMainThread. A forced reply with a higher required user code
 * blocks the app with an update dialog, while a failure or a non-forced reply calls navigateNext.
 * Each navigation waits for a 1000 ms animator to end before starting the target and closing this
 * screen.
 */
package com.peltania.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.UserInfoBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.http.CloudHttpResponse;
import com.peltania.event.HttpMessage2;
import com.peltania.net.DbDataManager;
import com.peltania.request.CloudLoginUploadBean2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.SysInfoUtil;

/**
 * 启动界面
 */
public class WelcomeAct extends ActBase {

    @Override
    public void initViews() {
        activity = this;
    }

    /**
     * Used only as a timer: its animated values are not read, and its end callback performs the
     * navigation.
     */
    private ValueAnimator splashAnimator;
    private final int splashDuration = 1000;

    @Override
    public void initData(Bundle savedInstanceState) {
        splashAnimator = ValueAnimator.ofInt(8);
        splashAnimator.setDuration(splashDuration);
        checkPrivacyPolicy();
    }

    private void checkPrivacyPolicy() {
        // Defaults to false, so when no value is stored the privacy dialog is shown.
        boolean privatePolicyPermitted = new SharedXmlUtil(activity).read("private_policy_permitted", false);
        if (privatePolicyPermitted) {
            CustomApplication.getInstance().initSdks();
            CloudHttpDataMode.getInstance(activity)
                    .checkVersion();// 检测版本
        } else {
            showPrivacyDialog();
        }
    }

    private Dialog privacyDialog;

    private void showPrivacyDialog() {
        privacyDialog = new Dialog(this);
        // The dialog is not cancelable, so pressing back cannot skip the choice; only the agree
        // and disagree controls close it.
        privacyDialog.setCancelable(false);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.setContentView(R.layout.dialog_privacy_policy);
        WebView webView = (WebView) privacyDialog.findViewById(R.id.webview);
        CardView agree = (CardView) privacyDialog.findViewById(R.id.agree);
        TextView disagree = (TextView) privacyDialog.findViewById(R.id.disagree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                // Acceptance is saved before the SDKs start, in the same order as the accepted
                // branch of checkPrivacyPolicy.
                new SharedXmlUtil(activity).write("private_policy_permitted", true);
                CustomApplication.getInstance().initSdks();
                CloudHttpDataMode.getInstance(activity)
                        .checkVersion();// 检测版本
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                // Declining finishes the activity and then ends the process with System.exit(0).
                finish();
                System.exit(0);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Text zoom 80 shows the page text at 80 percent of normal size.
        webSettings.setTextZoom(80);
        webView.loadUrl("https://privacy.medapp.example/app-privacy.html");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        showFullScreenDialog(privacyDialog);
    }

    private void showFullScreenDialog(Dialog privacyDialog) {
        Window window = privacyDialog.getWindow();
        // Window attributes are set before show, so the dialog appears centred on a transparent
        // background with the dialog_clean_style animation.
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_clean_style);
        privacyDialog.show();
    }

    SharedXmlUtil shared;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Runs on every focus change, whether focus is gained or lost, and stores the top offset
        // of the visible frame in pixels under titleheight in the "user" preferences.
        if (shared == null) shared = new SharedXmlUtil(activity, "user");
        int top = frame.top;
        shared.write("titleheight", top);
    }

    void navigateNext() {
        if (shared == null)
            shared = new SharedXmlUtil(activity, "user");
        // A first-open flag still at its default "0" sends the user to GuideAct before any login
        // data is checked.
        if (shared.read("first_open_2.1.5", "0").equals("0")) {
            startActivityWithAnimation(GuideAct.class);
            return;
        }
        CloudLoginUploadBean2 bean2 = shared.getLoginInfo();
        // A missing account or password leads to LoginAct. When both are present, MainAct is
        // chosen only if the stored user also has a non-empty eh_single value.
        if (AbStrUtil.isEmpty(bean2.getPasswd()) || AbStrUtil.isEmpty(bean2.getAccount())) {
            startActivityWithAnimation(LoginAct.class);
        } else {
            UserInfoBean userInfoBean = DbDataManager.getInstance(activity).getUserInfo();
            if (userInfoBean != null && (!AbStrUtil.isEmpty(userInfoBean.getEh_single()))) {
                startActivityWithAnimation(MainAct.class);
            } else {
                startActivityWithAnimation(LoginAct.class);
            }
        }
    }

    private void startActivityWithAnimation(final Class<?> activityClass) {
        // Listeners are cleared first, so a repeated call does not start two activities when the
        // animation ends.
        splashAnimator.removeAllListeners();
        splashAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 加入动画延迟
                startActivityOf(activityClass);
                // The slide transition is set right after the target starts and before this screen
                // closes.
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
                goBack();
            }
        });
        splashAnimator.start();
    }

    @Override
    public void onEventMainThread(HttpMessage2 apiMessage) {
        if (apiMessage.success) {
            // Successful replies for events other than 220 are ignored, but any failure still
            // leads to navigateNext, so a failed version check does not block entry.
            if (apiMessage.event == 220) {
                CloudHttpResponse bean = (CloudHttpResponse) apiMessage.data;
                // 判断本地版本号
                if (needForceUpdate(bean)) {
                    showForceUpdateDialog();
                } else {
                    navigateNext();
                }
            }
        } else {
            navigateNext();
        }
    }

    private boolean needForceUpdate(CloudHttpResponse bean) {
        // All three conditions must hold: a version object exists, its forced flag is set, and the
        // local version code is below the server's user code. For example, local 12 with user code
        // 15 and the forced flag shows the dialog; local 15 goes to navigateNext.
        return bean.getVersion() != null
                && bean.getVersion().isIsForcedRefreshUser()
                && SysInfoUtil.getVersionCode(activity) < bean.getVersion().getUserCode();
    }

    private void showForceUpdateDialog() {
        DialogEh dialog = new DialogEh(activity);
        dialog.setContent("该版本不可用，请前去更新");
        dialog.setSingleText("更新");
        // Both cancel settings are off, and any dismissal that still happens finishes the
        // activity.
        dialog.setOutCanCancleable(false);
        dialog.setCancelable(false);
        dialog.setSingleClickListener(new DialogEh.CliclSingleListener() {
            @Override
            public void onSingle(View v) {
                // 跳转到应用市场的下载链接
                Intent intent = new Intent();
                // The update button opens a market page with ACTION_VIEW and leaves the dialog
                // open, so the app stays blocked.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=YOUR_PACKAGE_NAME");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }


}
