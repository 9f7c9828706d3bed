/*
 * Changes the logged-in user's mobile number: the user requests an SMS code for the new number,
 * then submits the number and code together. Both requests go through ApiClient, and their replies
 * reach onEventMainThread. There, event 52 shows the server message and starts the resend
 * countdown. Event 51 saves the new number to the "user" preferences and the local user record,
 * then closes the screen. Two text watchers enable the confirm button only while both fields have
 * text.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.GetCodeRegisterBean;
import com.peltania.request.ModifyPhoneUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.CountDownUtil;
import com.peltania.utils.SharedXmlUtil;

/**
 * 更换手机号
 */
public class ModifyPhoneAct extends ActBase {

    EditText phoneEdit;
    EditText codeEdit;
    Button codeButton, confirmButton;

    /**
     * Set in submitPhoneChange and read when event 51 arrives, so the saved number is the one last
     * submitted even if the field has changed since.
     */
    String phone;
    private UserInfoBean userInfo;
    /**
     * Built lazily on the first event 52 and reused; cancelled in onDestroy.
     */
    private CountDownUtil countDown;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_modify_phone);
        // bindViews must run before addTextWatchers, which attaches to the views it finds.
        // loadData fills userInfo, which both requests read.
        bindViews();
        loadData();
        addTextWatchers();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.genghuanshoujihao);
        setupToolbarBack();
    }

    /**
     * 添加文本框改变监听事件，实时修改确认按钮状态
     */
    private void addTextWatchers() {
        // Each watcher uses s for its own field plus the current text of the other field. A single
        // character in each enables the button, so the length rules are left to submitPhoneChange.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String code = codeEdit.getText().toString();
                String text = s.toString();
                if (!AbStrUtil.isEmpty(code) && !AbStrUtil.isEmpty(text)) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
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
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String phoneText = phoneEdit.getText().toString();
                String text = s.toString();
                if (!AbStrUtil.isEmpty(phoneText) && !AbStrUtil.isEmpty(text)) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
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

    void loadData() {

        // Makes no network call; it applies the title colour and loads the stored user from
        // DbDataManager.
        onExtraInt(R.color.bg_title);
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
    }

    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.afp_phonenum);
        codeEdit = (EditText) findViewById(R.id.afp_code);
        codeButton = (Button) findViewById(R.id.afp_getcode);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode();
            }
        });
        confirmButton = (Button) findViewById(R.id.amp_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPhoneChange();
            }
        });
    }

    /**
     * Only the phone format is checked here; an invalid number shows a toast and nothing is sent.
     * The stored user id goes with the new number.
     */
    void requestCode() {
        String phone = phoneEdit.getText().toString();
        if (AbStrUtil.isMobileNo(phone)) {
            showProgress();
            GetCodeRegisterBean params = new GetCodeRegisterBean();
            params.setMobile(phone);
            params.setUser_id(userInfo.getId());
            ApiClient.getInstance(activity).sendChangeMobileSms(params);
        } else {
            showToastRes(R.string.qingshuru_zhengquephone);
        }
    }

    private void startCountDown() {
        if (countDown == null) {
            countDown = new CountDownUtil(codeButton, getString(R.string.chongxinhuoqu),
                    60, 1);
        }
        // Restarts the same CountDownUtil on each later event 52, then puts focus on the code
        // field.
        countDown.start();
        codeEdit.requestFocus();
    }

    /**
     * Checks the phone format first, then requires a code of at least six characters. For example,
     * a code of "12345" shows yanzhengmayouwu and sends nothing.
     */
    void submitPhoneChange() {

        phone = phoneEdit.getText().toString();
        if (AbStrUtil.isMobileNo(phone)) {
            String code = codeEdit.getText().toString();
            if (!AbStrUtil.isEmpty(code) && code.length() >= 6) {
                showProgress();
                ModifyPhoneUploadBean params = new ModifyPhoneUploadBean(userInfo.getId(), phone, code);
                ApiClient.getInstance(activity).updateMobile(params);
            } else {
                showToastRes(R.string.yanzhengmayouwu);
            }
        } else {
            showToastRes(R.string.qingshuru_zhengquephone);
        }
    }


    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Dismissed before the success check, so the indicator clears on failures too.
        dismissProgress();
        if (!message.success) {
            return;
        }
        switch (message.event) {
            case 51:
                // The new number is written to both the "user" SharedXmlUtil store and
                // DbDataManager; the update bean carries only the id and mobile, not a full copy
                // of userInfo.
                new SharedXmlUtil(activity,"user").putLoginPhone(phone);
                showToast(message.description);
                UserInfoBean infoBean = new UserInfoBean();
                infoBean.setId(userInfo.getId());
                infoBean.setMobile(phone);
                DbDataManager.getInstance(activity).updateUserInfo(infoBean);
                goBack();
                break;
            case 52:
                showToast(message.description);
                startCountDown();
                break;
        }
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
