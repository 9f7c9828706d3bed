/*
 * Freezes the user's card: the user enters a phone number, an SMS code and a six-digit pay
 * password, and the request goes out with freeze type "2". Each network step has two stages:
 * getBuildToken runs first, and only its onSuccess builds and sends the real request
 * (sendFreezeSms or freezeCard) carrying the returned e_token. Replies are handled in
 * onEventMainThread, where event 97 starts the resend countdown and event 95 posts event 120 and
 * shows a dialog whose button closes the screen. userInfo, loaded in initData, supplies the
 * account, hospital and user ids for every request.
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
import com.peltania.crypto.CryptoUtil;
import com.peltania.bean.TokenBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpVolley;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.AccountFreezeUploadBean;
import com.peltania.request.CardBindRequest;
import com.peltania.request.EnterpriseAccountInfoUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.CountDownUtil;
import com.peltania.utils.DialogEh;

public class ReportTheLossAct extends ActBase implements View.OnClickListener {
    private final String tag = ReportTheLossAct.class.getSimpleName();
    private Button btnConfirm;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPayCode;
    private TextView tvGetCode;
    private CountDownUtil countDown;
    /**
     * Set in submitReport and read later inside the token callback, so the number sent is the one
     * validated at submit time.
     */
    private String phone;
    /**
     * Loaded once in initData; requestCode and submitReport dereference it, so it must be loaded
     * before any click can reach them.
     */
    private UserInfoBean userInfo;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Codes "-63" and "-64" rerun the whole flow behind the event, including a fresh token: 95
        // pairs with submitReport and 97 with requestCode. Progress is not dismissed here because
        // the rerun shows it again. Any other failure only dismisses progress, with no message.
        if (!event.success) {//请求失败
            if (event.code.equals("-63") || event.code.equals("-64")) {
                if (event.event == 95) {
                    submitReport();
                } else if (event.event == 97) {
                    requestCode();
                }
                return;
            }
            dismissProgress();
            return;
        }
        dismissProgress();
        // Successful events other than 95 and 97 only dismiss the progress indicator.
        switch (event.event) {
            case 95:
                // Event 120 is posted right away; goBack runs only from the dialog's single-button
                // listener.
                postEvent(new EventMessage(120, ""));
                DialogEh dialogEh = new DialogEh(activity);
                dialogEh.setContent(R.string.yijiakayiguashi);
                dialogEh.setConfirmText(R.string.queding);
                dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                    @Override
                    public void onCancel(View view) {
                        goBack();
                    }
                });
                dialogEh.show();
                break;
            case 97:
                startCountDown();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_report_the_loss);
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        onExtraInt(R.color.bg_title);
        bindViews();
        addTextWatchers();
    }

    private void bindViews() {
        btnConfirm = (Button) findViewById(R.id.artl_tv_confirm);
        btnConfirm.setOnClickListener(this);
        // Starts disabled; the text watchers enable it only when phone, code and pay password are
        // all non-empty. Length and format are checked later, in submitReport.
        btnConfirm.setEnabled(false);
        findViewById(R.id.artl_tv_consider).setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.artl_et_phone);
        etCode = (EditText) findViewById(R.id.artl_et_code);
        etPayCode = (EditText) findViewById(R.id.artl_et_pay_code);
        tvGetCode = (TextView) findViewById(R.id.artl_tv_get_code);
        tvGetCode.setOnClickListener(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.guashi);
        setupToolbarBack();
    }

    /**
     * Each of the three watchers applies the same rule to all three fields, reading its own field
     * from the callback text, so the button state is right whichever field was edited last.
     * Example: phone and code filled, pay password cleared to "" gives a disabled button.
     */
    private void addTextWatchers() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = etPayCode.getText().toString();
                String codePa = etCode.getText().toString();
                if (!AbStrUtil.isEmpty(s.toString()) && !AbStrUtil.isEmpty(codePa) && !AbStrUtil.isEmpty(code)) {
                    btnConfirm.setEnabled(true);
                    LogUtil.i(true, tag, "onTextChanged: setEnabled true");
                } else {
                    btnConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = etPayCode.getText().toString();
                String phone = etPhone.getText().toString();
                String codePa = s.toString();
                if (!AbStrUtil.isEmpty(phone) && !AbStrUtil.isEmpty(codePa) && !AbStrUtil.isEmpty(code)) {
                    btnConfirm.setEnabled(true);
                    LogUtil.i(true, tag, "onTextChanged: setEnabled true");
                } else {
                    btnConfirm.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPayCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = etCode.getText().toString();
                String phone = etPhone.getText().toString();
                String codePa = s.toString();
                if (!AbStrUtil.isEmpty(phone) && !AbStrUtil.isEmpty(code) && !AbStrUtil.isEmpty(codePa)) {
                    btnConfirm.setEnabled(true);
                    LogUtil.i(true, tag, "onTextChanged: setEnabled true");
                } else {
                    btnConfirm.setEnabled(false);
                }
                // Typing the sixth pay-password character submits on its own, but only while the
                // button is enabled, so phone and code must also be non-empty. Any other length
                // does not trigger it.
                if (!AbStrUtil.isEmpty(codePa) && codePa.length() == 6) {
                    if (btnConfirm.isEnabled()) {
                        btnConfirm.requestFocus();
                        submitReport();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.artl_tv_confirm:
                submitReport();
                break;
            case R.id.artl_tv_consider:
                goBack();
                break;
            case R.id.artl_tv_get_code:
                requestCode();
                break;
        }
    }

    /**
     * Validates the phone, shows progress, then asks for a token. On success, the SMS request
     * carries that e_token with the phone, real name and account. Only the token error path
     * dismisses progress here; otherwise onEventMainThread does. mobile is final so the callback
     * sends the number validated here.
     */
    private void requestCode() {
        final String mobile = etPhone.getText().toString();
        if (AbStrUtil.isEmpty(mobile)) {
            showToastRes(R.string.shoujihaoma);
            return;
        }
        if (!AbStrUtil.isMobileNo(mobile)) {
            showToastRes(R.string.qingshuru_zhengquephone);
            return;
        }
        showProgress();
        EnterpriseAccountInfoUploadBean bean = new EnterpriseAccountInfoUploadBean();
        bean.setAccount_no(userInfo.getAccount_no());
        bean.setEnterprise_third_id(userInfo.getHospital_id());
        bean.setPlatform_code("eh_hospital");
        ApiClient.getInstance(activity).getBuildToken(bean, new HttpVolley.OnLoadingListener() {
            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onSuccess(HttpMessage2 message) {
                TokenBean bean = (TokenBean) message.data;
                CardBindRequest request = new CardBindRequest();
                request.setE_token(bean.getE_token());
                request.setMobile(mobile);
                request.setReal_name(userInfo.getReal_name());
                request.setAccount_no(userInfo.getAccount_no());
                request.setPlatform_code("eh_hospital");
                ApiClient.getInstance(activity).sendFreezeSms(request);
            }

            @Override
            public void onErrorResponse(String error, HttpMessage2 message) {
                dismissProgress();
                showToast(error);
            }
        });
    }

    /**
     * Created once and reused on later sends. Focus then moves to the code field so the SMS code
     * can be typed right away.
     */
    private void startCountDown() {
        if (countDown == null)
            countDown = new CountDownUtil(tvGetCode, getString(R.string.chongxinhuoqu), 60, 1);
        countDown.start();
        etCode.requestFocus();
    }

    /**
     * Checks in order: phone present, phone format, SMS code at least six characters, pay password
     * exactly six. It stops at the first failure with a toast. Example: code "12345" is rejected
     * and "1234567" passes, while pay password "1234567" is rejected. The pay password goes
     * through CryptoUtil.encrypt inside the callback before it is sent.
     */
    private void submitReport() {
        phone = etPhone.getText().toString();
        if (AbStrUtil.isEmpty(phone)) {
            showToastRes(R.string.shoujihaoma);
            return;
        }
        if (!AbStrUtil.isMobileNo(phone)) {
            showToastRes(R.string.qingshuru_zhengquephone);
            return;
        }
        final String code = etCode.getText().toString();
        if (AbStrUtil.isEmpty(code) || code.length() < 6) {
            showToastRes(R.string.yanzhengmayouwu);
            return;
        }
        final String payCode = etPayCode.getText().toString();
        if (AbStrUtil.isEmpty(payCode) || payCode.length() != 6) {
            showToastRes(R.string.zhifumimageshibuzhengque);
            return;
        }
        showProgress();
        EnterpriseAccountInfoUploadBean bean = new EnterpriseAccountInfoUploadBean();
        bean.setAccount_no(userInfo.getAccount_no());
        bean.setEnterprise_third_id(userInfo.getHospital_id());
        bean.setPlatform_code("eh_hospital");
        ApiClient.getInstance(activity).getBuildToken(bean, new HttpVolley.OnLoadingListener() {
            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onSuccess(HttpMessage2 message) {
                TokenBean bean = (TokenBean) message.data;
                AccountFreezeUploadBean uploadBean = new AccountFreezeUploadBean();
                uploadBean.setMobile(phone);
                uploadBean.setV_code(code);
                uploadBean.setPay_password(CryptoUtil.encrypt(payCode));
                uploadBean.setE_token(bean.getE_token());
                uploadBean.setAccount_no(userInfo.getAccount_no());
                uploadBean.setPlatform_code("eh_hospital");
                uploadBean.setEnterprise_third_id(userInfo.getHospital_id());
                uploadBean.setEnterprise_user_id(userInfo.getId());
                uploadBean.setFreeze_type("2");
                ApiClient.getInstance(activity).freezeCard(uploadBean);
            }

            @Override
            public void onErrorResponse(String error, HttpMessage2 message) {
                dismissProgress();
                showToast(error);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Cancels the countdown, if one was ever created, before the base teardown.
        if (countDown != null) countDown.cancel();
        super.onDestroy();
    }
}
