/*
 * Phone change request body holding the user id, the new mobile and the SMS code, all set by the
 * one constructor.
 */
package com.peltania.request;

/**
 * 修改手机号
 */
public class ModifyPhoneUploadBean extends BaseUploadBean {
    private String mobile;
    private String v_code;//验证码

    public ModifyPhoneUploadBean(String user_id, String mobile, String v_code) {
        // user_id is a field inherited from BaseUploadBean and visible here, so the constructor
        // fills it directly.
        this.user_id = user_id;
        this.mobile = mobile;
        this.v_code = v_code;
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
}
