/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, then
 * submits the number and code for verification. Two text watchers keep the confirm button enabled
 * only while both fields have text. Event 9 starts the resend countdown. Event 10 opens
 * ModifyPwdFogitAct with the number that submit stored and then calls goBack.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.FindPwdUploadBean;
import com.peltania.request.GetCodeRegisterBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.CountDownUtil;
import com.peltania.utils.UMengUtil;

public class FindPwdAct extends ActBase {
    String phone;

    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    Button confirmButton;

    /**
     * Gate for submit. It becomes true at the first tap on the get-code button and is never reset,
     * even when that tap is rejected for a bad number.
     */
    boolean codeSent;

    // 倒计时
    private CountDownUtil countDownUtil;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_find_pwd);
        onExtraInt(R.color.bg_title);
        bindViews();
        initTextWatchers();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.yanzhengshouji);
        setupToolbarBack();
    }

    private void startCountDown() {
        // The countdown is built once around getCodeButton and restarted on later sends.
        if (countDownUtil == null) {
            countDownUtil = new CountDownUtil(getCodeButton, getString(R.string.chongxinhuoqu), 60, 1);
        }
        countDownUtil.start();
        codeEdit.requestFocus();
    }

    private void initTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers apply the same rule, pairing the text just changed with the other
                // field's current text. The confirm button is enabled only when neither is empty,
                // so a filled phone field with a cleared code field disables it.
                String code = codeEdit.getText().toString();
                String phone = s.toString();
                if ((!AbStrUtil.isEmpty(code))
                        && (!AbStrUtil.isEmpty(phone))) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = phoneEdit.getText().toString();
                String code = s.toString();
                if ((!AbStrUtil.isEmpty(code))
                        && (!AbStrUtil.isEmpty(phone))) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

        private void bindViews() {
        phoneEdit = (EditText) findView(R.id.afp_phonenum);
        codeEdit = (EditText) findView(R.id.afp_code);
        getCodeButton = (Button) findView(R.id.afp_getcode);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        confirmButton = (Button) findView(R.id.afp_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });
    }

    void requestCode() {
        codeSent = true;
        // This local shadows the field; only submit stores the number in the field.
        String phone = phoneEdit.getText().toString();
        if (AbStrUtil.isMobileNo(phone)) {
            showProgress();
            GetCodeRegisterBean uploadBean = new GetCodeRegisterBean();
            uploadBean.setMobile(phone);
            ApiClient.getInstance(activity).sendFindPwdSms(uploadBean);
        } else {
            showToastRes(R.string.qingshuru_zhengquephone);
        }
    }

    /**
     * Checks run in order, each with its own toast: a code must have been requested, the phone
     * must pass isMobileNo, and the code must be non-empty and at least 6 characters. So "12345"
     * is rejected and "123456" is sent.
     */
    void submit() {
        if (codeSent) {
            // Stored in the field so that the event 10 handler can forward the verified number.
            phone = phoneEdit.getText().toString();
            if (AbStrUtil.isMobileNo(phone)) {
                String code = codeEdit.getText().toString();
                if ((!AbStrUtil.isEmpty(code))
                        && code.length() >= 6) {
                    showProgress();
                    UMengUtil.toUMeng(activity, "click_next", "login_detail");
                    FindPwdUploadBean bean = new FindPwdUploadBean(phone, code);
                    ApiClient.getInstance(activity).verifyFindPwd(bean);
                } else {
                    showToastRes(R.string.yanzhengmayouwu);
                }
            } else {
                showToastRes(R.string.qingshuru_zhengquephone);
            }
        } else {
            showToastRes(R.string.qingxianhuoqucode);
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        dismissProgress();
        // Failures only dismiss the progress dialog; no case here reacts to them.
        if (event.success) {
            switch (event.event) {

                // On event 9 the server's message is shown and the countdown starts on the
                // get-code button.
                case 9:
                    showToast(event.description);
                    startCountDown();
                    break;

                case 10:
                    // On event 10 the number saved by submit is passed on under "PHONE" to
                    // ModifyPwdFogitAct before this screen calls goBack.
                    Intent intent = new Intent();
                    intent.putExtra("PHONE", phone);
                    startIntentToClass(intent,ModifyPwdFogitAct.class);
                    showToast(event.description);
                    goBack();
                    break;
            }

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from continuing to update the button after the activity
        // is destroyed. The field is still null if event 9 never arrived.
        if (countDownUtil != null){
            countDownUtil.cancel();
        }
    }
}
