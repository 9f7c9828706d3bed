/*
 * Changes the login password: the user enters the old password and the new one twice.
 * submitPasswordChange validates them, hashes old and new with AmD5.MD5, and sends a
 * ChangePwdRequest through ApiClient. The reply reaches onEventMainThread, where event 50 shows
 * the server message, stores the new password in the "user" preferences and closes the screen.
 * Three text watchers enable the confirm button only while all three fields have text.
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
import com.peltania.md5.AmD5;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.ChangePwdRequest;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.SharedXmlUtil;

/**
 * 用于处理用户密码更改
 */
public class ModifyPwdAct extends ActBase {

    EditText newPwdEdit;
    EditText confirmPwdEdit;
    EditText oldPwdEdit;
    Button confirmButton;
    String phone;
    private String job;

    /**
     * Loaded in readExtras; its id is sent with the change request.
     */
    private UserInfoBean userInfo;
    /**
     * Holds the plain new password from submit until the event 50 reply, so the stored value
     * matches the one that was sent.
     */
    String newPassword;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_modify_pwd);
        // bindViews must come before addTextWatchers, which attaches to the fields it finds.
        // readExtras loads userInfo, which is used at submit time.
        bindViews();
        readExtras();
        addTextWatchers();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.shedingxinmima);
        setupToolbarBack();
    }

    /**
     * 添加文本框改变监听事件，实时修改确认按钮状态
     */
    private void addTextWatchers() {

        // Each of the three watchers takes its own text from s and re-reads the other two fields.
        // Whichever field changes, the button therefore reflects all three.
        newPwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String oldPwd = oldPwdEdit.getText().toString();
                String confirmPwd = confirmPwdEdit.getText().toString();
                String text = s.toString();

                if (!AbStrUtil.isEmpty(oldPwd) && !AbStrUtil.isEmpty(confirmPwd) && !AbStrUtil.isEmpty(text)) {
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

        confirmPwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String newPwd = newPwdEdit.getText().toString();
                String oldPwd = oldPwdEdit.getText().toString();
                String text = s.toString();

                if (!AbStrUtil.isEmpty(oldPwd) && !AbStrUtil.isEmpty(newPwd) && !AbStrUtil.isEmpty(text)) {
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

        // Same rule from the old-password side; an edit in any one field can disable the button
        // again.
        oldPwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String newPwd = newPwdEdit.getText().toString();
                String confirmPwd = confirmPwdEdit.getText().toString();
                String text = s.toString();

                if (!AbStrUtil.isEmpty(confirmPwd) && !AbStrUtil.isEmpty(newPwd) && !AbStrUtil.isEmpty(text)) {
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

    private void bindViews() {

        newPwdEdit = (EditText) findViewById(R.id.amp_pwd1);
        confirmPwdEdit = (EditText) findViewById(R.id.amp_pwd2);
        oldPwdEdit = (EditText) findViewById(R.id.amp_pwd_older);

        confirmButton = (Button) findViewById(R.id.amp_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPasswordChange();
            }
        });
    }

    void readExtras() {
        onExtraInt(R.color.bg_title);

        phone = getIntent().getStringExtra("PHONE");
        job = getIntent().getStringExtra("job");
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
    }

    /**
     * 密码修改主体逻辑
     */
    void submitPasswordChange() {


        // Checks run in this order: old password present, new password present, confirmation equal
        // to it, then a length of 6 to 12. The first failure shows a toast and nothing is sent.
        String oldpwd = oldPwdEdit.getText().toString();
        if (!AbStrUtil.isEmpty(oldpwd)) {

            String pwd = newPwdEdit.getText().toString();
            String pwdConfirm = confirmPwdEdit.getText().toString();
            if (AbStrUtil.isEmpty(pwd)) {
                showToast("请输入新密码");
                return;
            }
            if (AbStrUtil.isEmpty(pwdConfirm) || !pwdConfirm.equals(pwd)) {
                showToastRes(R.string.xinmimabuyizhi);
                return;
            }
            // Allows 6 to 12 characters inclusive: "abc12" (5) is refused, while "abc123" (6) and
            // a 12-character entry pass.
            if (pwd.length() > 5 && pwd.length() <= 12) {

                showProgress();
                // newPassword keeps the plain text for the preferences write in onEventMainThread.
                // Only its MD5 is sent, as both password and repeatPassword, since the two entries
                // are known to be equal.
                newPassword = pwdConfirm;
                String newpwdString = AmD5.MD5(newPassword);

                ChangePwdRequest request = new ChangePwdRequest();
                request.setPassword(newpwdString);
                request.setRepeatPassword(newpwdString);
                request.setUser_id(userInfo.getId());
                // The old password is hashed with the same AmD5.MD5 call before sending.
                request.setOldpassword(AmD5.MD5(oldpwd));
                ApiClient.getInstance(activity).updatePassword(request);
            } else {
                showToast("抱歉！" + getResources().getString(R.string.mima));
            }

        } else {
            showToastRes(R.string.qingshuruyuanmima);
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Progress is dismissed for every reply; failures return without changing anything stored.
        dismissProgress();
        if (!message.success) {
            return;
        }
        switch (message.event) {
            case 50:
                showToast(message.description);
                // putLoginPwd stores the plain new password, not its hash, in the "user" store.
                new SharedXmlUtil(activity,"user").putLoginPwd(newPassword);
                goBack();
                break;
        }
    }

}
