/*
 * Binds an open-platform login (open id, union id, avatar and nickname passed as a
 * WxLoginResultBean in the intent's "data" extra) to a phone number, then logs the user in. The
 * user types a number and asks for a code: requestCode stores it in phoneNum and sends
 * checkPhoneInSys. A successful event-84 reply reveals the code field and starts the resend
 * countdown, while failure codes 0402 and 0012 hand off to registration. Confirming sends bindUser
 * with that same number and a six-character code. The event-85 reply carries the login config that
 * onLoginSuccess persists before it opens MainAct and leaves this screen.
 */
package com.peltania.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.LoginConfigBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.WxLoginResultBean;
import com.peltania.bean.YIjIaEnterDataBean;
import com.peltania.cache.BaseCacheBean;
import com.peltania.cache.CacheManager;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpResponse;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.BindOpenUserUploadBean;
import com.peltania.request.CloudLoginUploadBean2;
import com.peltania.request.MobileUploadBean;
import com.peltania.request.YiJiaEnterUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.CountDownUtil;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.SysInfoUtil;
import com.peltania.view.InputMethodLayout;

/**
 * 微信授权登录后，需要用手机号绑定账号，才能继续使用
 */
public class WxLoginAct extends ActBase implements View.OnClickListener {
    TextView nicknameView;
    EditText phoneEdit, codeEdit;
    Button getCodeButton;
    TextView confirmView;
    RelativeLayout codeLayout;
    InputMethodLayout inputLayout;
    WxLoginResultBean loginResult;
    /**
     * Number the last code request was made for. Confirm only accepts a phone field equal to it,
     * so changing the number after requesting forces a new code. It is null until the first
     * request.
     */
    String phoneNum;
    private SharedXmlUtil sharedXml;
    /**
     * Created on the first successful code request, reused after that, and cancelled in onDestroy.
     */
    private CountDownUtil countDown;
    /**
     * Kept current by the InputMethodLayout listener registered in initWidgets; onBackPressed
     * reads it.
     */
    private boolean keyboardShown;

    @Override
    public void initViews() {
        // Context for SharedXmlUtil, ApiClient and hideKeyboardAndBack, so it must be assigned
        // before any of them run.
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be inflated before initWidgets looks up its views.
        setContentView(R.layout.act_wx_login);
        onExtraInt(R.color.color_07_bg);
        // The intent must carry the bean under "data"; without it loginResult is null and the
        // getNickname call below throws.
        loginResult = (WxLoginResultBean) getIntent().getSerializableExtra("data");
        initWidgets();
        nicknameView.setText(loginResult.getNickname());
        sharedXml = new SharedXmlUtil(activity, "user");
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.bangdingweixin);
        setupToolbarBack();
    }

    private void initWidgets() {
        codeLayout = (RelativeLayout) findView(R.id.awl_code_layout);
        nicknameView = (TextView) findView(R.id.awl_nike_name);
        phoneEdit = (EditText) findView(R.id.awl_phonenum);
        codeEdit = (EditText) findView(R.id.awl_code);
        getCodeButton = (Button) findView(R.id.awl_getcode);
        confirmView = (TextView) findView(R.id.awl_confirm);
        confirmView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        inputLayout = (InputMethodLayout) findViewById(R.id.ar_main);
        // Only the show and hide states change the flag; the keyboard height is ignored.
        inputLayout.setOnkeyboarddStateListener(new InputMethodLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(InputMethodLayout.KeyboardState state, int height) {
                switch (state) {
                    case KEYBOARD_STATE_SHOW:
                        keyboardShown = true;
                        break;
                    case KEYBOARD_STATE_HIDE:
                        keyboardShown = false;
                        break;
                }
            }
        });
    }

    @Override
    public void onEventCore(EventMessage msg) {
        // Event-bus message 84 closes this screen; it arrives separately from the HTTP reply with
        // the same event number handled below.
        if (msg.event == 84) {
            goBack();
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        // Progress is dismissed for every reply, success or failure, before the event is examined.
        dismissProgress();
        if (msg.success) {
            switch (msg.event) {
                case 84:
                    // The code input and confirm button stay hidden until a code request succeeds.
                    codeLayout.setVisibility(View.VISIBLE);
                    confirmView.setVisibility(View.VISIBLE);
                    showToast(msg.description);
                    startCountDown();
                    break;
                case 85:
                    LoginConfigBean data = (LoginConfigBean) msg.data;
                    onLoginSuccess(data);
                    break;
            }
        } else {
            if (msg.event == 84) {
                // A failed code request hides the code field again; for failure codes other than
                // the two below, nothing else happens.
                codeLayout.setVisibility(View.GONE);
                if ("0402".equals(msg.code) || "0012".equals(msg.code)) {   //跳转到注册页面
                    Intent intent = new Intent();
                    // phoneNum is the number that was just checked, so the registration screen
                    // receives it together with the login result.
                    loginResult.setPhoneNum(phoneNum);
                    intent.putExtra("data", loginResult);
                    startIntentToClass(intent, RegisterYiHuAct.class);
                }
            }
        }
    }

    private void startCountDown() {
        // The countdown is built once around the get-code button and restarted on each later
        // success; focus then moves to the code field.
        if (countDown == null)
            countDown = new CountDownUtil(getCodeButton, getString(R.string.chongxinhuoqu), 60, 1);
        countDown.start();
        codeEdit.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // While the soft keyboard is up, back hides it and leaves after a short delay instead of
        // the default back handling.
        if (keyboardShown)
            hideKeyboardAndBack(activity);
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.awl_confirm:
                String phoneStr = phoneEdit.getText().toString();
                if (!AbStrUtil.isMobileNo(phoneStr)) {
                    showToastRes(R.string.qingshuru_zhengquephone);
                    return;
                }
                // Example: the user requests a code for one number, then edits the field to
                // another; confirm is refused with a prompt to fetch a new code. If no code was
                // requested yet, phoneNum is null, equals is false, and the same prompt appears.
                if (!phoneStr.equals(phoneNum)) {
                    showToastRes(R.string.qingchongxinhuoquycode);
                    return;
                }
                String code = codeEdit.getText().toString();
                // The code must be exactly six characters, so "12345" or "1234567" is rejected
                // before any request is made.
                if (AbStrUtil.isEmpty(code) || code.length() != 6) {
                    showToastRes(R.string.qingshuru_code);
                    return;
                }
                showProgress();
                // The request combines the typed number and code with profile fields from the
                // login result and device details from android.os.Build.
                BindOpenUserUploadBean request = new BindOpenUserUploadBean();
                request.setMobile(phoneStr);
                request.setOpen_id(loginResult.getOpenid());
                request.setAvatar(loginResult.getHeadimgurl());
                request.setGender(loginResult.getSex());
                request.setNickname(loginResult.getNickname());
                request.setSource_device(android.os.Build.MODEL);
                request.setSource_client("2");
                request.setV_code(code);
                request.setSource_os("android");
                request.setSource_os_ver(android.os.Build.VERSION.RELEASE);
                // Location and other info are sent as a single space rather than left unset.
                request.setLocation(" ");
                request.setOther_info(" ");
                request.setUnionid(loginResult.getUnionid());
                // The reply arrives as HttpMessage2 event 85 in onEventMainThread, which also
                // dismisses the progress shown above.
                ApiClient.getInstance(activity).bindUser(request);
                break;
            case R.id.awl_getcode:
                requestCode();
                break;
        }
    }

    /**
     *  校验手机号并请求验证码
     */
    void requestCode() {
        // Stored before validation, so even a rejected entry replaces the number that confirm
        // compares against.
        phoneNum = phoneEdit.getText().toString();
        if (AbStrUtil.isMobileNo(phoneNum)) {
            showProgress();
            MobileUploadBean upload = new MobileUploadBean();
            upload.setMobile(phoneNum);
            ApiClient.getInstance(activity).checkPhoneInSys(upload);
        } else {      //不正确的手机号提示
            showToastRes(R.string.qingshuru_zhengquephone);
        }
    }

    /**
     * 登录成功的时候
     */
    private void onLoginSuccess(LoginConfigBean data) {
        UserInfoBean userInfoBean = data.getUser_info();
        // User, hospital info and entry configuration are saved through DbDataManager; the
        // configuration is stored as a JSON string with the hospital id and user id.
        DbDataManager.getInstance(activity).saveUserInfo(userInfoBean);
        DbDataManager.getInstance(activity).saveHospitalInfo(data.getHospital_info());
        //入口配置信息存入数据库
        YIjIaEnterDataBean enterDataBean = new YIjIaEnterDataBean();
        enterDataBean.setData(JSON.toJSONString(data.getHospitalconf_info()));
        enterDataBean.setHospitalId(userInfoBean.getHospital_id());
        enterDataBean.setUserId(userInfoBean.getId());
        DbDataManager.getInstance(activity).saveEnterData(enterDataBean);
        //缓存
        BaseCacheBean bean = new BaseCacheBean(userInfoBean.getHospital_id(), 43200000L);
        YiJiaEnterUploadBean hospitalUpload = new YiJiaEnterUploadBean();
        hospitalUpload.setUser_type(userInfoBean.getUser_type());
        hospitalUpload.setApp_version(SysInfoUtil.getVersionName(activity));
        hospitalUpload.setHospital_id(userInfoBean.getHospital_id());
        hospitalUpload.setUser_id(userInfoBean.getId());
        // 以入口配置信息的请求地址作为缓存 id
        bean.setId("https://api.medportal.example/v2.1.3/setting/hospital/config?" + JSON.toJSONString(hospitalUpload));
        // The cached body is shaped like a server reply: the configuration as data plus a fixed
        // msg_code, serialized with fastjson.
        HttpResponse response = new HttpResponse();
        response.data = data.getHospitalconf_info();
        response.msg_code = "9004";
        bean.setResultJson(JSON.toJSONString(response));
        // Stamped with the current time as the entry's input time before saving or updating.
        bean.setInputTime(System.currentTimeMillis());
        CacheManager.getInstance(activity).saveOrUpdate(bean);
        if (userInfoBean != null) {
            CustomApplication.getInstance().bindUserAlias(userInfoBean);
        }
        // Login info saved to the "user" preferences takes mobile, hospital id, job number and
        // account number from the bound user, with a fixed password string rather than anything
        // typed here.
        CloudLoginUploadBean2 upload2 = new CloudLoginUploadBean2();
        upload2.setAccount(userInfoBean.getMobile());
        upload2.setHospital_id(userInfoBean.getHospital_id());
        upload2.setJob_number(userInfoBean.getJob_num());
        upload2.setPasswd("123456");
        upload2.setCard_num(userInfoBean.getAccount_no());
        sharedXml.putLoginInfo(upload2);
        // Event 112 is posted on the event bus before MainAct is opened.
        postEvent(new EventMessage(112, ""));
        //跳转到主页面
        startActivityOf(MainAct.class);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
        // goBack runs after MainAct has been started, leaving this screen behind.
        goBack();
    }

    /**
     * 隐藏虚拟键盘并返回
     */
    public void hideKeyboardAndBack(Activity activity) {
        try {
            // A null activity returns from inside the try, so the keyboard is not hidden and no
            // delayed goBack is scheduled.
            if (activity == null) return;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null when no view has focus; the resulting exception is
            // caught, and the delayed back below still runs.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A worker thread waits 400 ms so the keyboard can close, then calls this activity's
        // goBack on the UI thread. If the sleep is interrupted, goBack never runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(400);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goBack();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Cancelling the countdown stops it from updating the button once the screen is destroyed.
        if (countDown != null)
            countDown.cancel();
        super.onDestroy();
    }
}
