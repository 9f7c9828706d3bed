/*
 * Holds only the phone number sent to log in.
 */
package com.peltania.cloud.uploadbean;

/**
 * 登录
 */
public class CloudLoginUploadBean {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
