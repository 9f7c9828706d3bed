/*
 * Carries the old password, the new one and its repeat over BaseUploadBean's common fields.
 */
package com.peltania.request;

/**
 * 修改密码
 */
public class ChangePwdRequest extends BaseUploadBean {
    private String oldpassword;
    private String password;
    /**
     * Nothing here compares password with repeatPassword; both are stored exactly as set.
     */
    private String repeatPassword;

    public String getOldpassword() {
        return oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRepeatPassword() {
        return repeatPassword;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }
}
