/*
 * Settings screen that shows the cache size, app version, WeChat binding state and notification
 * permission. It also handles logout, cache clearing, update checks, feedback, information pages
 * and binding or unbinding WeChat. initData binds the views, registers the WeChat helper and takes
 * the user from the application object before loadData fills the views. Requests go out through
 * ApiClient, and their results come back later to onEventMainThread. On events 86 and 87 that
 * handler replaces userInfo, refreshes the views and stores the user in the database and the
 * application object. The WeChat login code arrives in onEventCore as event 111 and is turned into
 * a bind request.
 */
package com.peltania.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.UpdateBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.WxBoundNumBean;
import com.peltania.bean.WxLoginResultBean;
import com.peltania.cache.CacheManager;
import com.peltania.cloud.activity.PrivacyProtocolAct;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.viewutil.CloudTokenUtil;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.BaseUploadBean;
import com.peltania.request.BindOpenUserUploadBean;
import com.peltania.request.OpenIdBindUploadBean;
import com.peltania.request.UpdateVersionUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.AppUpdateUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.FeedbackDialog;
import com.peltania.utils.ImageUtil;
import com.peltania.utils.SysInfoUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.wxapi.WxApiHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设置页面
 */
public class SettingAct extends ActBase implements View.OnClickListener {
    private final String TAG = SettingAct.class.getSimpleName();

    TextView sizeTv;
    TextView versionTv;
    private TextView wxTv;
    TextView notifyTv;
    private WxApiHelper wxHelper;
    /**
     * This is the working copy of the logged-in user. It is read for the id and open id and is
     * replaced by the response data on events 86 and 87.
     */
    private UserInfoBean userInfo;
    private FeedbackDialog feedbackDialog;
    /**
     * The dialog is created on the first logout click and reused afterwards.
     */
    private DialogEh exitDialog;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_setting);
        // Must run before loadData, which writes into the views found here.
        bindViews();
        // The helper is registered here, before any click can call login or any event 111 can call
        // requestAccessToken.
        wxHelper = new WxApiHelper(activity);
        wxHelper.register();
        // loadData and bindWeChat call methods on this object without a null check, so a logged-in
        // user must be present when the screen opens.
        userInfo = CustomApplication.getInstance().userInfo;
        loadData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.shezhi);
        setupToolbarBack();
    }

    private void bindViews() {
        sizeTv = findViewById(R.id.as_size);
        versionTv = findViewById(R.id.as_version_code_tv);
        wxTv = findViewById(R.id.as_wx_tv);
        notifyTv = findViewById(R.id.as_notify_tv);
        findViewById(R.id.as_logout).setOnClickListener(this);
        findViewById(R.id.as_clear_cahe).setOnClickListener(this);
        findViewById(R.id.as_privacy_policy).setOnClickListener(this);
        findViewById(R.id.as_jieshao).setOnClickListener(this);
        findViewById(R.id.as_check_update).setOnClickListener(this);
        findViewById(R.id.as_about_tv).setOnClickListener(this);
        findViewById(R.id.as_feedback_tv).setOnClickListener(this);
        findViewById(R.id.as_wx_tv).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_logout:
                UMengUtil.toUMeng(activity, "click_exit", "setup_index");
                // The dialog and its listener are built once, so later clicks only show the
                // existing dialog.
                if (exitDialog == null) {
                    exitDialog = new DialogEh(activity);
                    exitDialog.setContent(R.string.ninquedingyaotuichudengluma);
                    exitDialog.setConfirmText(R.string.queding);
                    exitDialog.setCancelText(R.string.quxiao);
                    exitDialog.setClickListener(new DialogEh.ClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            logout();
                        }

                        @Override
                        public void onCacel(View view) {
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }

                // The isShow check keeps a quick second tap from showing the dialog again.
                if (!exitDialog.isShow()) {
                    exitDialog.show();
                }

                break;

            case R.id.as_about_tv:
                UMengUtil.toUMeng(activity, "click_aboutus", "setup_index");
                // The "data" extra selects which content InformationH5Act opens: "about" here and
                // "version_description" for the as_jieshao entry.
                Intent intent = new Intent().putExtra("data", "about");
                startIntentToClass(intent, InformationH5Act.class);
                break;

            case R.id.as_privacy_policy:
                Intent intent11 = new Intent();
                startIntentToClass(intent11, PrivacyProtocolAct.class);
                break;
            case R.id.as_clear_cahe:
                UMengUtil.toUMeng(activity, "click_clearcache", "setup_index");
                clearCache();
                break;
            case R.id.as_feedback_tv:
                UMengUtil.toUMeng(activity, "click_feedback", "setup_index");
                if (feedbackDialog == null) {
                    feedbackDialog = new FeedbackDialog(activity);
                }
                feedbackDialog.show();
                break;
            case R.id.as_wx_tv:
                UMengUtil.toUMeng(activity, "click_cententwechat", "setup_index");
                // 微信绑定
                bindWeChat();
                break;

            case R.id.as_check_update:
                checkUpdate();
                break;

            case R.id.as_jieshao:
                UMengUtil.toUMeng(activity, "click_newvision", "setup_index");
                Intent intent1 = new Intent();
                intent1.putExtra("data", "version_description");
                startIntentToClass(intent1, InformationH5Act.class);
                break;

        }
    }

    /**
     * loadData fills the text views from the current state. It runs once in initData and again
     * after each event 86 or 87 response.
     */
    void loadData() {
        onExtraInt(R.color.bg_title);
        String cache = new ImageUtil().getAppAllImageCahe();
        sizeTv.setText(cache);

        versionTv.setText("V" + SysInfoUtil.getVersionName(activity));

        // An empty open id is treated as not yet bound to WeChat. It selects the bind prompt;
        // otherwise the bound label is shown.
        if (AbStrUtil.isEmpty(userInfo.getOpen_id())) {
            wxTv.setText(activity.getResources().getString(R.string.bangdingweixin));
        } else {
            wxTv.setText(activity.getResources().getString(R.string.yibangding));
        }

        // The permission is checked only when loadData runs, so a change made in system settings
        // shows only after the next call.
        if (isNotificationEnabled(activity)) {
            notifyTv.setText(R.string.yikaiqi);
        } else {
            notifyTv.setText(R.string.guanbi);
        }
    }

    /**
     * When no open id is stored, this starts a WeChat login. Otherwise it asks whether to unbind
     * the current WeChat account.
     */
    private void bindWeChat() {
        if (AbStrUtil.isEmpty(userInfo.getOpen_id())) {
            WxBoundNumBean wxBoundNum = DbDataManager.getInstance(activity).getWxBoundNum();
            // A missing counter or a count up to 10 lets the login go ahead. For example, a count
            // of 10 proceeds, while 11 shows the xitongfanmang toast.
            if (wxBoundNum == null || wxBoundNum.getNum() <= 10) {
                if (wxHelper.isInstalled()) {
                    showProgress();
                    wxHelper.login();
                    // The progress indicator is dismissed after a fixed one second, whether or not
                    // the login has finished. The login outcome is handled separately in
                    // onEventCore.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    showToastRes(R.string.ninweianweixin);
                }
            } else {
                showToastRes(R.string.xitongfanmang);
            }
        } else {
            // Confirming this dialog sends unbindUser with the stored open id. The progress shown
            // here is dismissed when onEventMainThread receives a response.
            DialogEh dialogEh = new DialogEh(activity);
            dialogEh.setContent(R.string.wxjiebang);
            dialogEh.setOutCanCancleable(true);
            dialogEh.setClickListener(new DialogEh.ClickListener() {
                @Override
                public void onConfirm(View view) {
                    showProgress();
                    OpenIdBindUploadBean openIdBindUploadBean = new OpenIdBindUploadBean();
                    openIdBindUploadBean.setUser_id(userInfo.getId());
                    openIdBindUploadBean.setThird_name("wx");
                    openIdBindUploadBean.setOpen_id(userInfo.getOpen_id());
                    ApiClient.getInstance(activity).unbindUser(openIdBindUploadBean);
                }

                @Override
                public void onCacel(View view) {
                }

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            dialogEh.show();
        }

    }

    // 通过反射读取通知权限状态
    public boolean isNotificationEnabled(Context context) {
        Class appOpsClass;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(checkOpNoThrowName, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(opPostNotificationName);
            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * These names must match the platform members exactly. If they do not, the lookup throws and
     * isNotificationEnabled returns false.
     */
    private final String checkOpNoThrowName = "checkOpNoThrow";
    private final String opPostNotificationName = "OP_POST_NOTIFICATION";

    /**
     * Sends the installed build code with a second argument of 1. The failure branch of event 41
     * in onEventMainThread acts only when mOther[0] is 1.
     */
    void checkUpdate() {
        showProgress();
        UpdateVersionUploadBean update = new UpdateVersionUploadBean();
        update.setBuild(SysInfoUtil.getVersionCode(activity));
        ApiClient.getInstance(activity).checkVersion(update, 1);
    }

    /**
     * The user session is cleared locally right after the logout request is sent, without waiting
     * for its response. Event 83 is posted before LoginAct starts and this screen closes.
     */
    void logout() {
        showProgress();
        BaseUploadBean resultBean = new BaseUploadBean();
        resultBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
        ApiClient.getInstance(activity).logout(resultBean);
        CacheManager.getInstance(activity).clearUserSession();
        logOutCloud();
        dismissProgress();
        postEvent(new EventMessage(83, ""));
        startActivityOf(LoginAct.class);
        goBack();
    }

    void logOutCloud() {
        CloudHttpDataMode.getInstance(activity).logOut();
    }

    /**
     * The size label is set to a fixed "0.0M" rather than measured again after clearing.
     */
    void  clearCache(){
        CacheManager.getInstance(activity).clearWebViewCache();
        ImageLoader2.clearCache();
        sizeTv.setText("0.0M");
    }

    @Override
    public void onEventMainThread(HttpMessage2 hm) {
        // Every response dismisses the progress indicator, including events that are not handled
        // below.
        dismissProgress();
        if (hm.success) {
            switch (hm.event) {
                // A successful event 41 means no newer version is available, so only a toast is
                // shown.
                case 41://版本更新
                    showToastRes(R.string.dangqianyishizuixinbanbenle);
                    break;

                // The response user becomes the local copy. It refreshes the views, is saved to
                // the database and replaces the application-wide user, so later screens read the
                // updated binding.
                case 86:
                    userInfo = (UserInfoBean) hm.data;
                    loadData();
                    DbDataManager.getInstance(activity)
                            .saveUserInfo(userInfo);
                    CustomApplication.getInstance().userInfo = userInfo;
                    showToast(hm.description);
                    break;

                case 87:
                    userInfo = (UserInfoBean) hm.data;
                    loadData();
                    DbDataManager.getInstance(activity)
                            .saveUserInfo(userInfo);
                    CustomApplication.getInstance().userInfo = userInfo;
                    showToast(hm.description);
                    break;

                // A successful event 217 clears the cloud token.
                case 217:
                    CloudTokenUtil.clearToken();
                    break;

                default:
                    break;
            }

        } else if (hm.event == 41) {//版本更新

            // mOther[0] is cast to int. When it is 1, the update dialog opens if the response
            // carries an UpdateBean; otherwise the response description is shown.
            int type = (int) hm.mOther[0];
            if (type == 1) {
                UpdateBean dataUpdate = (UpdateBean) hm.data;
                if (dataUpdate == null) {
                    showToast(hm.description);
                } else {
                    if (dataUpdate != null) {
                        new AppUpdateUtil().showDialog(activity, dataUpdate);
                    } else {
                        showToast(hm.description);
                    }
                }
            }

        }
    }

    @Override
    protected void onEventCore(EventMessage event) {
        super.onEventCore(event);
        int eventId = event.event;
        // Event 111 carries the WeChat authorization code as a String, which is exchanged for an
        // access token and user profile.
        if (eventId == 111) {
            String code = (String) event.data;
            wxHelper.requestAccessToken(code, new WxApiHelper.LoginListener() {
                @Override
                public void onLoginSuccess(WxLoginResultBean resultBean) {
                    // 获取到微信用户信息后绑定到当前账号
                    BindOpenUserUploadBean bindOpenUserUploadBean = new BindOpenUserUploadBean();
                    // The bind request joins the current user id with the WeChat open id, union id
                    // and profile, plus the device model and OS version. source_client "2" and the
                    // single-space location and other_info are sent as fixed values.
                    bindOpenUserUploadBean.setUser_id(userInfo.getId());
                    bindOpenUserUploadBean.setThird_name("wx");
                    bindOpenUserUploadBean.setOpen_id(resultBean.getOpenid());
                    bindOpenUserUploadBean.setAvatar(resultBean.getHeadimgurl());
                    bindOpenUserUploadBean.setGender(resultBean.getSex());
                    bindOpenUserUploadBean.setNickname(resultBean.getNickname());
                    bindOpenUserUploadBean.setSource_device(Build.MODEL);
                    bindOpenUserUploadBean.setSource_client("2");
                    bindOpenUserUploadBean.setSource_os("android");
                    bindOpenUserUploadBean.setSource_os_ver(Build.VERSION.RELEASE);
                    bindOpenUserUploadBean.setLocation(" ");
                    bindOpenUserUploadBean.setOther_info(" ");
                    bindOpenUserUploadBean.setUnionid(resultBean.getUnionid());
                    ApiClient.getInstance(activity).bindSysUser(bindOpenUserUploadBean);
                }

                @Override
                public void onLoginFailure(String string) {
                    // On failure the message is shown and any progress indicator still open is
                    // dismissed.
                    showToast(string);
                    dismissProgress();
                }
            });
        }

    }


}
