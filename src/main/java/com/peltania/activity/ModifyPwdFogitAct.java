/*
 * Resets the password for the phone number passed in the "PHONE" intent extra. Two password fields
 * gate the confirm button, which is enabled only while both are non-empty. On click, the first
 * entry must be 6 to 12 characters long and must match the second. The MD5 hash and the phone
 * number then go to ApiClient.resetPassword. The reply arrives later as an HttpMessage2 in
 * onEventMainThread. On success with event 49, that handler saves the plain newPwd (set during
 * submission) to the "user" preferences and closes the screen.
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
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.CloudLoginUploadBean2;
import com.peltania.request.ModifyPwdRequest;
import com.peltania.md5.AmD5;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.UMengUtil;

/**
 * 修改密码
 */

public class ModifyPwdFogitAct extends ActBase {
    private final String tag = ModifyPwdFogitAct.class.getSimpleName();
    private final boolean needLogin = true;
    EditText firstPwdEdit;//第一个输入框
    EditText secondPwdEdit;//第二个输入框
    Button confirmButton;
    private CloudLoginUploadBean2 loginInfo;
    String newPwd;
    String phone;


    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before findViews looks up the fields, and findViews must run
        // before bindTextWatchers, because the watchers dereference those fields.
        setContentView(R.layout.act_modify_pwd_forgit);
        onExtraInt(R.color.bg_title);
        findViews();
        readExtras();//加载
        bindTextWatchers();//设置监听器
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.chongzhixinmima);
        setupToolbarBack();
    }

    void readExtras() {
        // If the caller leaves out the PHONE extra, phone stays null and is sent as the request's
        // mobile as it is.
        phone = getIntent().getStringExtra("PHONE");
        loginInfo = new SharedXmlUtil(activity, "user").getLoginInfo();
    }

    private void findViews() {
        firstPwdEdit = (EditText) findViewById(R.id.ampf_pwd1);
        secondPwdEdit = (EditText) findViewById(R.id.ampf_pwd2);
        confirmButton = (Button) findViewById(R.id.ampf_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();//提交密码
            }
        });
    }

    private void bindTextWatchers() {
        firstPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher reads the other field fresh, so the button reflects both fields
                // whichever one was edited; s is the field just changed.
                String pPwdStr2 = secondPwdEdit.getText().toString();
                String pPwdStr1 = s.toString();
                if (AbStrUtil.isEmpty(pPwdStr2) || AbStrUtil.isEmpty(pPwdStr1)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        secondPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pPwdStr1 = firstPwdEdit.getText().toString();
                String pPwdStr2 = s.toString();
                if (AbStrUtil.isEmpty(pPwdStr1) || AbStrUtil.isEmpty(pPwdStr2)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交密码请求
     */
    void submitPassword() {
        String password_first = firstPwdEdit.getText().toString();//第一次新密码的输入
        // Only the first entry is length-checked; the exact-match test below then bounds the
        // second as well. For example, "abc12" (5 chars) shows the length toast, and "abc123"
        // against "abc124" shows the mismatch toast.
        if (password_first.length() <= 12 && password_first.length() >= 6) {
            String password_second = secondPwdEdit.getText().toString();//第二次新密码的输入
            if (!password_second.equals(password_first)) {
                showToastRes(R.string.mimabuyizhi);//判断两次密码是否一致
                return;
            } else {
                UMengUtil.toUMeng(activity,"click_complete","login_detail");
                showProgress();//加载
                // Kept in a field because the server reply comes back asynchronously, and
                // onEventMainThread needs the plain text to store it.
                newPwd = password_second;
                // Only the hash travels in the request; the plain password never leaves the device
                // here.
                String passwd = AmD5.MD5(newPwd);
                ModifyPwdRequest modifyPwdRequest = new ModifyPwdRequest();
                modifyPwdRequest.setMobile(phone);
                modifyPwdRequest.setPasswd(passwd);
                ApiClient.getInstance(activity).resetPassword(modifyPwdRequest);
            }
        } else {
            showToastRes(R.string.mimachangdu);
        }
    }


    @Override
    public void onEventMainThread(HttpMessage2 apiMessage) {
        // The spinner is hidden for every incoming message, including successes for events other
        // than 49, which are otherwise ignored.
        dismissProgress();//隐藏加载
        if (apiMessage.success) {
            switch (apiMessage.event) {
                case 49:
                    showToast(apiMessage.description);//显示toast消息
                    SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(activity, "user");
                    // The plain password is stored, not the hash that was sent.
                    sharedXmlUtil.putLoginPwd(newPwd);//向SharedPreferences文件存储新的密码
                    goBack();//结束当前的act
                    break;
            }
        } else {
            showToast(apiMessage.description);//显示失败信息
        }
    }

}
