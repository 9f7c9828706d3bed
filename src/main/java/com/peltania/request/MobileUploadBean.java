/*
 * Request body with a single mobile number to look up. The number is not validated here.
 */
package com.peltania.request;

/**
 * 校验手机号是否在系统中
 */
public class MobileUploadBean extends BaseUploadBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
