/*
 * Runs the login screen: the phone and password fields decide whether the login button can be
 * pressed, and a valid submission sends the phone number and an MD5 of the password through
 * ApiClient. A Wx authorization code arriving as event 111 is exchanged for an access token and
 * then sent to a bind check. Results come back as HttpMessage2 events in onEventMainThread. A
 * successful login (event 1 or 83) goes through onLoginConfigLoaded, which clears the old session,
 * stores user, hospital and config data, remembers the account in the "user" prefs and starts
 * MainAct. The login button is disabled on each tap and enabled again on the validation and
 * event-1 failure paths.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.LoginConfigBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.WxBoundNumBean;
import com.peltania.bean.WxLoginResultBean;
import com.peltania.bean.YIjIaEnterDataBean;
import com.peltania.cache.BaseCacheBean;
import com.peltania.cache.CacheManager;
import com.peltania.cloud.bean.CloudLoginBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.CloudLoginUploadBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpResponse;
import com.peltania.http.LogUtil;
import com.peltania.md5.AmD5;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.CheckUserWxBindUploadBean;
import com.peltania.request.CloudLoginUploadBean2;
import com.peltania.request.YiJiaEnterUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.SysInfoUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.EhEditText;
import com.peltania.view.InputMethodLayout;
import com.peltania.wxapi.WxApiHelper;

public class LoginAct extends ActBase {

    final private String tag = LoginAct.class.getSimpleName();

    EditText phoneEdit;
    EditText pwdEdit;
    CheckBox eyeCheck;

    TextView loginButton;

    ScrollView scrollView;
    InputMethodLayout inputMethodLayout;

    SharedXmlUtil userPrefs;

    /* 微信登录*/
    WxApiHelper wxLoginHelper;

    /**
     * Set when the Wx access-token request in event 111 succeeds; passed as the "data" extra to
     * WxLoginAct when event 83 fails with code 0401 or 0402.
     */
    WxLoginResultBean wxLoginResult;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        setContentView(R.layout.act_login);
        onExtraInt(R.color.lanse);

        // The order matters: bindViews finds the views that the watchers and loadAccount use, and
        // the watchers are added before loadAccount, so its setText on the phone field already
        // runs through the phone watcher.
        bindViews();
        setupTextWatchers();
        loadAccount();

        setupKeyboardListeners();

        wxLoginHelper = new WxApiHelper(this);
        wxLoginHelper.register();
    }

    private RelativeLayout bottomLayout;

    /**
     * Window y of bottomLayout less 33 dp, filled after the first layout pass; the keyboard
     * handler scrolls to this value minus the keyboard height.
     */
    int[] windowLocation;

    private void setupKeyboardListeners() {
        final DisplayMetrics dmMetrics = getResources().getDisplayMetrics();
        // Posted so the location is read after layout, when getLocationInWindow returns real
        // coordinates. Example: at density 3.0 and a window y of 1500 px, the stored value is 1500
        // - 99 = 1401.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                windowLocation = new int[2];
                bottomLayout.getLocationInWindow(windowLocation);
                windowLocation[1] = (int) (windowLocation[1] - (33 * dmMetrics.density));
            }
        });

        inputMethodLayout.setOnkeyboarddStateListener(new InputMethodLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(InputMethodLayout.KeyboardState state, final int height) {
                switch (state) {
                    case KEYBOARD_STATE_SHOW:
                        // Waits 100 ms off the UI thread, then posts the scroll back to the UI
                        // thread. With windowLocation[1] = 1401 and a keyboard height of 800, the
                        // view scrolls to y = 601.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.smoothScrollTo(0, windowLocation[1] - height);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        LogUtil.i(true, tag, "LoginAct: onKeyBoardStateChange: [1111111]=" + height);
                        break;
                    case KEYBOARD_STATE_HIDE:
                        LogUtil.i(true, tag, "LoginAct: onKeyBoardStateChange: [22222222]=" + height);
                        // Hiding the keyboard returns the form to the top.
                        scrollView.scrollTo(0, 0);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void setupTextWatchers() {
        eyeCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                if (isChecked) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                pwdEdit.postInvalidate();
                String pwd = pwdEdit.getText().toString();
                // Setting the same text again and moving the selection to its length puts the
                // cursor back at the end after the transformation changes; an empty field is left
                // alone.
                if (!AbStrUtil.isEmpty(pwd)) {
                    pwdEdit.setText(pwd);
                    pwdEdit.setSelection(pwd.length());
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The password is read from the other field because s holds only the phone text.
                // The button is coloured and clickable only when both fields are non-empty.
                String pwd = pwdEdit.getText().toString();
                String phone = s.toString();
                if (!AbStrUtil.isEmpty(pwd) && !AbStrUtil.isEmpty(phone)) {
                    loginButton.setBackgroundResource(R.drawable.corners_bg_login_lanse_05);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackgroundResource(R.drawable.corners_bg_white_05);
                    loginButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                LogUtil.i(true, tag, "LoginAct: onTextChanged: [3333333]=");
                // Mirrors the phone watcher: the phone comes from the field, the password from s,
                // and the button takes the same two states.
                String phone = phoneEdit.getText().toString();
                String pwd = s.toString();
                if (!AbStrUtil.isEmpty(phone) && !AbStrUtil.isEmpty(pwd)) {
                    loginButton.setBackgroundResource(R.drawable.corners_bg_login_lanse_05);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackgroundResource(R.drawable.corners_bg_white_05);
                    loginButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void loadAccount() {
        // Reads the login info saved in the "user" prefs file, which onLoginConfigLoaded writes
        // after a successful login.
        userPrefs = new SharedXmlUtil(activity, "user");
        String account = userPrefs.getLoginInfo().getAccount();
        if (AbStrUtil.isEmpty(account)) {
            loginButton.setClickable(false);
        } else {
            // With an account present, the setText below also fires the phone watcher, which sets
            // clickability from both fields. So an empty password field still leaves the button
            // unclickable.
            loginButton.setClickable(true);
            phoneEdit.setText(account);
            phoneEdit.setSelection(account.length());
        }
    }

    /**
     * Plain password of the current attempt; doLogin's local variable of the same name shadows it
     * with the MD5 hash.
     */
    String password;

    void doLogin() {
        String phoneNumber = phoneEdit.getText().toString();
        // Checks run in order: phone format, empty password, then length. Each rejection shows a
        // toast and makes the button clickable again, since the click handler disabled it.
        if (AbStrUtil.isMobileNo(phoneNumber)) {
            password = pwdEdit.getText().toString();

            // An empty password is rejected first. Otherwise the length must be 6 to 12 inclusive,
            // so "abc12" (5 characters) gets the length toast and "abc123" (6) is sent.
            if (AbStrUtil.isEmpty(password)) {
                showToastRes(R.string.mima_notnull);
                loginButton.setClickable(true);
            } else if (password.length() <= 12 && password.length() >= 6) {
                /*页面加载中*/
                UMengUtil.toUMeng(activity, "click_login", "home_index");
                showProgress();
                // Only the MD5 of the typed password goes into the request. The answer arrives as
                // event 1 in onEventMainThread.
                String password = AmD5.MD5(this.password);
                CloudLoginUploadBean2 cloudLoginUploadBean2 = new CloudLoginUploadBean2(phoneNumber, password);

                cloudLoginUploadBean2.setPlatform_code("eh_hospital");
                ApiClient.getInstance(activity).login(cloudLoginUploadBean2);
            } else {
                showToastRes(R.string.mimachangdu);
                loginButton.setClickable(true);
            }
        } else {
            loginButton.setClickable(true);
            showToastRes(R.string.qingshuru_zhengquephone);
        }
    }

    /**
     * 设置点击事件并且，初始化数据
     */
    private void bindViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.al_buttom_layout);
        scrollView = (ScrollView) findViewById(R.id.al_content);

        eyeCheck = (CheckBox) findViewById(R.id.al_eye);
        inputMethodLayout = (InputMethodLayout) findViewById(R.id.al_main);
        phoneEdit = (EhEditText) findViewById(R.id.al_phonenum);
        pwdEdit = (EhEditText) findViewById(R.id.al_pwd);

        (loginButton = (TextView) findViewById(R.id.al_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before doLogin, so repeated taps do nothing until a failure path
                // enables the button again.
                loginButton.setClickable(false);
                doLogin();
            }
        });

        findViewById(R.id.al_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRegister();
            }
        });
        findViewById(R.id.al_forgit_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openForgotPassword();
            }
        });
        findViewById(R.id.al_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWxLogin();
            }
        });
    }

    /**
     * 跳转微信登录页面
     */
    private void startWxLogin() {
        UMengUtil.toUMeng(activity, "click_loginwechat", "home_index");
        // If Wx is not installed, only a toast is shown. Otherwise the stored bound count is
        // checked: above 10 shows the busy toast and no login starts; null, or 10 and under,
        // starts the login.
        if (wxLoginHelper.isInstalled()) {
            // 检查当前微信被绑定的次数
            WxBoundNumBean wxBoundNumBean = DbDataManager.getInstance(activity).getWxBoundNum();
            if (wxBoundNumBean != null && wxBoundNumBean.getNum() > 10) {
                showToastRes(R.string.xitongfanmang);
            } else {
                showProgress();
                wxLoginHelper.login();
                // The progress indicator is dismissed after a fixed 1 s, whether or not the Wx
                // login has answered; event 111 shows it again when a code arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            activity.runOnUiThread(new Runnable() {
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
            }
        } else {
            showToastRes(R.string.ninweianweixin);
        }
    }

    void openRegister() {
        UMengUtil.toUMeng(activity, "click_register", "login_index");
        startActivityOf(RegisterYiHuAct.class);
    }

    void openForgotPassword() {
        UMengUtil.toUMeng(activity, "click_forgetpassword", "login_index");
        startActivityOf(FindPwdAct.class);
    }

    /********************************************************
     * ******************** 页面Event回掉 ***********************
     ********************************************************/
    @Override
    public void onEventCore(EventMessage message) {

        switch (message.event) {
            case 84:
                goBack();
                break;


            case 111: // 微信授权返回的code
                showProgress();
                String code = (String) message.data;
                // The code is exchanged for an access token. On success, the result is kept in
                // wxLoginResult and the open id and union id go to checkBind, whose answer comes
                // back through onEventMainThread. On failure, the error is shown and progress is
                // dismissed.
                wxLoginHelper.requestAccessToken(code, new WxApiHelper.LoginListener() {
                    @Override
                    public void onLoginSuccess(WxLoginResultBean wxLoginResultBean) {
                        wxLoginResult = wxLoginResultBean;
                        CheckUserWxBindUploadBean request = new CheckUserWxBindUploadBean();
                        request.setOpen_id(wxLoginResultBean.getOpenid());
                        request.setUnionid(wxLoginResultBean.getUnionid());
                        ApiClient.getInstance(activity).checkBind(request);
                    }

                    @Override
                    public void onLoginFailure(String errorMsg) {
                        showToast(errorMsg);
                        dismissProgress();
                    }
                });
                break;

            case 112:
                goBack();
                break;

            case 113:
                dismissProgress();
                break;

            default:
                break;
        }
    }


    @Override
    public void onEventMainThread(HttpMessage2 apiMessage2) {
        LogUtil.i(true, tag, "LoginAct: onEventMainThread: [apiMessage]=000000");
        // On success, case 1 starts the cloud login and then finishes the login, case 83 finishes
        // the login from its LoginConfigBean, and case 200 stores the cloud token. Cases 1 and 83
        // dismiss progress inside onLoginConfigLoaded; other unmatched successes dismiss it here.
        if (apiMessage2.success) {
            switch (apiMessage2.event) {
                case 1:// 登录
                    LoginConfigBean loginConfigBean = (LoginConfigBean) apiMessage2.data;
                    uploadCloudLogin(loginConfigBean);
                    onLoginConfigLoaded(loginConfigBean);
                    break;

                case 83:
                    LoginConfigBean config = (LoginConfigBean) apiMessage2.data;
                    password = "123456";
                    onLoginConfigLoaded(config);
                    break;

                case 200:
                    saveCloudToken((CloudLoginBean) apiMessage2.data);
                    break;

                default:
                    dismissProgress();
                    break;
            }

        } else {
            // On failure, each branch runs before the dismissProgress after the switch, so
            // progress ends on every failed event. Events 41, 71, 116, 119 and 200 show nothing.
            switch (apiMessage2.event) {
                case 1:// 登录
                    showToast(apiMessage2.description);
                    loginButton.setClickable(true);
                    break;

                case 41:
                case 71:
                case 116:
                case 119:
                case 200:
                    break;

                case 83:
                    // Codes 0401 and 0402 open WxLoginAct with the Wx result stored during event
                    // 111; any other code shows its description.
                    if ("0401".equals(apiMessage2.code) || "0402".equals(apiMessage2.code)) {
                        Intent intent = new Intent();
                        intent.putExtra("data", wxLoginResult);
                        startIntentToClass(intent, WxLoginAct.class);
                    } else {
                        showToast(apiMessage2.description);
                    }
                    break;

                case 84:
                    // Code 0402 is not shown for event 84; other codes show their description.
                    if (!"0402".equals(apiMessage2.code)) {
                        showToast(apiMessage2.description);
                    }
                    break;

                default:
                    LogUtil.i(true, tag, "LoginAct: onEventMainThread: [888888]=" + apiMessage2.code);
                    showToast(apiMessage2.description);
                    break;
            }
            dismissProgress();

        }
    }

    /**
     * 登录成功，保存信息，跳转
     */
    private void onLoginConfigLoaded(LoginConfigBean loginConfigBean) {
        UserInfoBean userInfoBean = loginConfigBean.getUser_info();
        // The old session is cleared before any of the new user's data is saved.
        CacheManager.getInstance(activity).clearUserSession();
        // 1、保存用户信息
        DbDataManager.getInstance(activity).saveUserInfo(userInfoBean);

//        2、保存医院信息
        DbDataManager.getInstance(activity).saveHospitalInfo(loginConfigBean.getHospital_info());

//        3、保存入院配置信息
        YIjIaEnterDataBean bean = new YIjIaEnterDataBean();
        // Hospital config is stored as a JSON string together with the user's hospital id and user
        // id.
        bean.setData(JSON.toJSONString(loginConfigBean.getHospitalconf_info()));
        bean.setHospitalId(userInfoBean.getHospital_id());
        bean.setUserId(userInfoBean.getId());
        DbDataManager.getInstance(activity).saveEnterData(bean);

//        4、配置数据保存缓存
        BaseCacheBean baseCacheBean = new BaseCacheBean(userInfoBean.getHospital_id(),
                43200000L);
        YiJiaEnterUploadBean enterUploadBean = new YiJiaEnterUploadBean();
        enterUploadBean.setUser_type(userInfoBean.getUser_type());
        enterUploadBean.setApp_version(SysInfoUtil.getVersionName(activity));
        enterUploadBean.setHospital_id(userInfoBean.getHospital_id());
        enterUploadBean.setUser_id(userInfoBean.getId());

        // The cache entry id is the config request address followed by the JSON of
        // enterUploadBean. Its result JSON wraps hospitalconf_info in an HttpResponse with
        // msg_code 9004.
        baseCacheBean.setId("https://api.medportal.example/v2.1.3/setting/hospital/config?" + JSON.toJSONString(enterUploadBean));
        HttpResponse result = new HttpResponse();
        result.data = loginConfigBean.getHospitalconf_info();
        result.msg_code = "9004";

        baseCacheBean.setResultJson(JSON.toJSONString(result));
        baseCacheBean.setInputTime(System.currentTimeMillis());
        // 保存缓存
        CacheManager.getInstance(activity).saveOrUpdate(baseCacheBean);

//        5、绑定第三方的账号
        if (userInfoBean != null) {
            CustomApplication.getInstance().bindUserAlias(userInfoBean);
        }

//	    6、缓存登录使用的信息
        CloudLoginUploadBean2 cloudLoginUploadBean2 = new CloudLoginUploadBean2();
        cloudLoginUploadBean2.setAccount(userInfoBean.getMobile());
        cloudLoginUploadBean2.setHospital_id(userInfoBean.getHospital_id());
        cloudLoginUploadBean2.setJob_number(userInfoBean.getJob_num());
        cloudLoginUploadBean2.setPasswd("123456");
        cloudLoginUploadBean2.setCard_num(userInfoBean.getAccount_no());
        userPrefs.putLoginInfo(cloudLoginUploadBean2);
        dismissProgress();
        // The slide transition is set, MainAct is started, and then goBack is called on this
        // screen.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
        startActivityOf(MainAct.class);
        goBack();
    }

    /**
     * Sends only the user's mobile number to the CloudHttpDataMode login.
     */
    private void uploadCloudLogin(LoginConfigBean loginConfigBean) {
        CloudLoginUploadBean cloudLoginUploadBean = new CloudLoginUploadBean();
        cloudLoginUploadBean.setPhone(loginConfigBean.getUser_info().getMobile());
        CloudHttpDataMode.getInstance(activity).login(cloudLoginUploadBean);
    }

    private void saveCloudToken(CloudLoginBean cloudLoginBean) {
        // The token goes under "cloud_token" in the SharedXmlUtil built from the application
        // context, not the "user" file used by loadAccount.
        SharedXmlUtil su = new SharedXmlUtil(getApplicationContext());
        su.write("cloud_token", cloudLoginBean.getToken());
    }

    @Override
    public void onDestroy() {
        // The layout reference is dropped before super.onDestroy.
        inputMethodLayout = null;
        LogUtil.i(true, tag, "LoginAct: onDestroy: []=");
        super.onDestroy();
    }
}
