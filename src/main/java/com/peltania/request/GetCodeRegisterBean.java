/*
 * Carries the mobile number and expiry value used when requesting a verification code during
 * registration.
 */
package com.peltania.request;

/**
 注册时获取验证码上传
 */
public class GetCodeRegisterBean extends BaseUploadBean {
    private String mobile;
    private String expired;
    /**
     * This private hospital_id hides the base class's public field. The overridden accessors below
     * read and write only this copy.
     */
    private String hospital_id;

    @Override
    public String getHospital_id() {
        return hospital_id;
    }

    @Override
    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    @Override
    public String toString() {
        // Prints only mobile; expired and all the identifier fields are left out.
        return "GetCodeRegisterBean [mobile=" + mobile + "]";
    }
}
