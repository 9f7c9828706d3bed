/*
 * Password reset request body pairing a mobile number with the new password. Both are strings
 * stored as given.
 */
package com.peltania.request;

/**
 * 重置密码（找回密码）
 */
public class ModifyPwdRequest extends BaseUploadBean {
    private String mobile;
    private String passwd;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
