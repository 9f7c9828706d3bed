/*
 * Lets the user set a new six-digit payment password after confirming a phone number with an SMS
 * code. The code request and the password reset each first fetch a token with getBuildToken, using
 * the stored account number and hospital id. The token callback then sends the actual request
 * through ApiClient, and the outcome reaches onEventMainThread as event 98 (start the countdown)
 * or event 99 (toast and leave). Text watchers enable the confirm button only while all four
 * fields have text. They also move focus to the confirmation field once the password reaches six
 * characters, and submit automatically once the confirmation reaches six.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.TokenBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.crypto.CryptoUtil;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpVolley;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.AccountResetPwdRequest;
import com.peltania.request.CardBindRequest;
import com.peltania.request.EnterpriseAccountInfoUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.CountDownUtil;

/**
 * @功能描述 修改支付密码
 */
public class ModifyPayPwdAct extends ActBase implements TextWatcher, View.OnClickListener {

    private final String TAG = ModifyPayPwdAct.class.getSimpleName();
    private TextView codeButton;
    private EditText pwdEdit, pwdConfirmEdit;
    private EditText phoneEdit, codeEdit;
    private Button confirmButton;
    /**
     * Built lazily on the first event 98 and reused after that; cancelled in onDestroy.
     */
    private CountDownUtil countDown;

    /**
     * Read from DbDataManager in initData. Both token requests read its account number and
     * hospital id, and the SMS request also reads its real name.
     */
    private UserInfoBean userInfo;
    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // When a reply fails with code -63 or -64, the matching request is sent again instead of
        // finishing: event 99 reruns submitPayPwd and event 98 reruns sendVerifyCode. The progress
        // indicator is not dismissed on this path.
        if (!message.success) {
            if (message.code.equals("-63")||message.code.equals("-64")) {
                if (message.event==99){
                    submitPayPwd();
                }else if (message.event==98){
                    sendVerifyCode();
                }
              return;
            }
        }
        dismissProgress();
        // Any other failure ends here with the progress indicator dismissed.
        if (!message.success) {
            return;
        }
        switch (message.event) {
            case 98://发送手机验证码
                startCountDown();
                break;
            case 99://修改支付密码
                showToastRes(R.string.xiugaizhifumimachenggong);
                goBack();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_modify_pay_pwd);
        onExtraInt(R.color.bg_title);

        userInfo = DbDataManager.getInstance(activity).getUserInfo();

        bindViews();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xiugaizhifumima);
        setupToolbarBack();
    }

    private void bindViews() {

        phoneEdit = (EditText) findViewById(R.id.ampp_et_phone);
        codeEdit = (EditText) findViewById(R.id.ampp_et_code);
        pwdEdit = (EditText) findViewById(R.id.ampp_et_pwd);
        pwdConfirmEdit = (EditText) findViewById(R.id.ampp_et_pwd2);
        codeButton = (TextView) findViewById(R.id.ampp_tv_get_code);
        confirmButton = (Button) findViewById(R.id.ampp_btn_confirm);
        // Starts disabled; updateConfirmState enables it once every field has text.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        // The activity itself watches the phone and code fields, and only its afterTextChanged
        // does any work.
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the password reaches exactly six characters, a background thread waits 100
                // ms and then moves focus to the confirmation field. The focus change is posted
                // back with runOnUiThread because views may only be touched on the UI thread.
                String pwd = pwdEdit.getText().toString();
                if (!AbStrUtil.isEmpty(pwd) && pwd.length() == 6) {
                    Thread tt = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pwdConfirmEdit.requestFocus();
                                    }
                                });
                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            }
                        }
                    });
                    tt.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        });
        pwdConfirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = pwdConfirmEdit.getText().toString();
                // Auto-submits when the confirmation reaches six characters and the button is
                // enabled. onTextChanged runs before afterTextChanged, so the enabled state seen
                // here comes from the previous edit. That means every other field already held
                // text before this one reached six characters.
                if (!AbStrUtil.isEmpty(pwd) && pwd.length() == 6 && confirmButton.isEnabled()) {
                    confirmButton.requestFocus();
                    submitPayPwd();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ampp_tv_get_code:
                sendVerifyCode();
                break;
            case R.id.ampp_btn_confirm:
                submitPayPwd();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateConfirmState();
    }

    /**
     * Checks only that the fields are non-empty; length, format and matching are checked in
     * submitPayPwd, so an enabled button does not mean the input will pass.
     */
    private void updateConfirmState() {
        String pwd = pwdEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String pwdConfirm = pwdConfirmEdit.getText().toString();
        if (!AbStrUtil.isEmpty(phone) && !AbStrUtil.isEmpty(code) &&
                !AbStrUtil.isEmpty(pwd) && !AbStrUtil.isEmpty(pwdConfirm)){
            confirmButton.setEnabled(true);
            LogUtil.i(true,TAG,"onTextChanged: setEnabled true");}
        else confirmButton.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * Validates in this order: phone present, phone format, code of at least six characters,
     * password of exactly six, confirmation equal to the password, then the sequence check. The
     * first failure shows its toast and stops before any request is made. For example, "123456"
     * has a step of 1 between all its digits and is rejected, while "135790" passes.
     */
    private void submitPayPwd() {
        final String phone = phoneEdit.getText().toString();
        if (AbStrUtil.isEmpty(phone)) {
            showToastRes(R.string.shoujihaoma);
            return;
        }
        if (!AbStrUtil.isMobileNo(phone)) {
            showToastRes(R.string.qingshuru_zhengquephone);
            return;
        }
        final String code = codeEdit.getText().toString();
        if (AbStrUtil.isEmpty(code) || code.length() < 6) {
            showToastRes(R.string.yanzhengmayouwu);
            return;
        }
        final String pwd = pwdEdit.getText().toString();
        if (AbStrUtil.isEmpty(pwd) || pwd.length() != 6) {
            showToastRes(R.string.zhifumimageshibuzhengque);
            return;
        }
        final String pwdConfirm = pwdConfirmEdit.getText().toString();
        if (AbStrUtil.isEmpty(pwdConfirm) || !pwdConfirm.equals(pwd)) {
            showToastRes(R.string.mimabuyizhi);
            return;
        }
        LogUtil.i(true,TAG,"ModifyPayPwdAct: clickConfirm: ["+"55555"+"]");
        if(!isNotSequential(pwd)){
            showToastRes(R.string.mimaguoyujiandan);
            LogUtil.i(true,TAG,"ModifyPayPwdAct: clickConfirm: []");
            return;
        }

        showProgress();
        EnterpriseAccountInfoUploadBean uploadBean=new EnterpriseAccountInfoUploadBean();
        // The token request carries only account data; the typed phone, code and passwords are
        // held in final locals and used inside onSuccess.
        uploadBean.setAccount_no(userInfo.getAccount_no());
        uploadBean.setEnterprise_third_id(userInfo.getHospital_id());
        uploadBean.setPlatform_code("eh_hospital");
        ApiClient.getInstance(activity).getBuildToken(uploadBean, new HttpVolley.OnLoadingListener() {
            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onSuccess(HttpMessage2 message) {
                // message.data is cast to TokenBean, and its e_token goes into the reset request.
                // The password and its confirmation are each encrypted with CryptoUtil.encrypt,
                // and the checks above guarantee they are equal at this point.
                TokenBean bean = (TokenBean) message.data;
                AccountResetPwdRequest request = new AccountResetPwdRequest();
                request.setMobile(phone);
                request.setV_code(code);
                request.setPassword(CryptoUtil.encrypt(pwd));
                request.setNewPassword(CryptoUtil.encrypt(pwdConfirm));
                request.setE_token(bean.getE_token());
                request.setAccount_no(userInfo.getAccount_no());
                request.setPlatform_code("eh_hospital");
                ApiClient.getInstance(activity).resetAccountPwd(request);

            }

            @Override
            public void onErrorResponse(String msg, HttpMessage2 message) {
                // If the token request fails, the server message is shown, the progress indicator
                // is dismissed here, and no reset request is sent.
                dismissProgress();
                showToast(msg);
             }
        });


    }

    /**
     * CountDownUtil receives codeButton, the chongxinhuoqu text, 60 and 1. It is built once and
     * restarted on later successes, and focus then moves to the code field.
     */
    private void startCountDown() {
        if (countDown == null) {
            countDown = new CountDownUtil(codeButton, getString(R.string.chongxinhuoqu),
                    60, 1);
        }
        countDown.start();
        codeEdit.requestFocus();
    }

    /**
     * Checks only the phone number before requesting a token and sending the SMS request. The
     * countdown does not start here; it starts from event 98 in onEventMainThread.
     */
    private void sendVerifyCode() {
        final String phone = phoneEdit.getText().toString();
        if (AbStrUtil.isEmpty(phone)) {
            showToastRes(R.string.shoujihaoma);
            return;
        }
        if (!AbStrUtil.isMobileNo(phone)) {
            showToastRes(R.string.qingshuru_zhengquephone);
            return;
        }
        showProgress();
        EnterpriseAccountInfoUploadBean uploadBean=new EnterpriseAccountInfoUploadBean();
        uploadBean.setAccount_no(userInfo.getAccount_no());
        uploadBean.setEnterprise_third_id(userInfo.getHospital_id());
        uploadBean.setPlatform_code("eh_hospital");
        ApiClient.getInstance(activity).getBuildToken(uploadBean, new HttpVolley.OnLoadingListener() {
            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onSuccess(HttpMessage2 message) {
                TokenBean bean = (TokenBean) message.data;
                //发送短信
                CardBindRequest request=new CardBindRequest();
                request.setE_token(bean.getE_token());
                request.setMobile(phone);
                // Besides the typed phone, the SMS request carries the stored real name and
                // account number.
                request.setReal_name(userInfo.getReal_name());
                request.setAccount_no(userInfo.getAccount_no());
                request.setPlatform_code("eh_hospital");
                ApiClient.getInstance(activity).sendResetPwdSms(request);
   }

            @Override
            public void onErrorResponse(String msg, HttpMessage2 message) {
                dismissProgress();
                showToast(msg);
            }
        });


    }

    /**
     * 不是连续的
     */
    boolean isNotSequential(String pwd){
        // toDigits parses each character with Integer.parseInt, so pwd must hold only digits, or a
        // NumberFormatException is thrown.
        int d[]=toDigits(pwd);
        return isNotSequential(d);
    }

    /**
     * 不是连续的
     */
    boolean isNotSequential(int d[]){
        // Returns false only when every step between neighbouring digits equals the first step,
        // and that step is -1, 0 or 1. For example, "111111" (step 0) and "654321" (step -1) give
        // false. "112233" gives true at the second step, because 1 differs from the first step of
        // 0. d needs at least two elements, since d[1] is read.
        int diff=d[1]-d[0];//间隔
        if(diff==1 || diff==0 || diff==-1) {
            int k=0;
            for(k=0;k<d.length-1;k++){
                int f= d[k + 1] - d[k];
                if (f!=diff)   return true;
            }
            return false;
        }
        return true;
    }
    int[] toDigits(String pwd){
        // Produces one digit per character, in order: "907" becomes {9, 0, 7}.
        int d[]=new int[pwd.length()];
        for(int i=0;i<pwd.length();i++){
            String s=pwd.substring(i,i+1);
            d[i]=Integer.parseInt(s);
        }
        return d;
    }
    @Override
    public void onDestroy() {
        // Cancels the countdown before base teardown, but only if one was ever created.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

}
