/*
 * Request body pairing a mobile number with an SMS code. The only constructor takes both, so both
 * are set at creation.
 */
package com.peltania.request;

/**
 * 找回密码短信验证码验证
 */
public class FindPwdUploadBean extends BaseUploadBean {
    private String mobile;
    private String v_code;//验证码

    public FindPwdUploadBean(String mobile, String v_code) {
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
