/*
 * Holds the payment-password reset fields for the payment server on top of the token fields from
 * ClientTokenUploadBean. Every field is a plain string with no checks, and any field left unset
 * stays null.
 */
package com.peltania.request;

/**
 * 重置支付密码（支付服务器，数据整体加密上传）
 * password and newPassword arrive already encrypted by the caller.
 */
public class AccountResetPwdRequest extends ClientTokenUploadBean {
    private String account_no;//绑定的第三方账号
    private String mobile;
    private String v_code;//验证码
    /**
     * Nothing here checks that the two passwords differ or that either is non-empty; both are
     * stored exactly as set.
     */
    private String password;
    private String newPassword;
    private String platform_code;

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getV_code() {
        return v_code;
    }

    public void setV_code(String v_code) {
        this.v_code = v_code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }
}
