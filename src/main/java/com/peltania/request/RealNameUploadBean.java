/*
 * Adds the user's real name, null until set, to the base fields for real-name verification.
 */
package com.peltania.request;

/**
 实名认证
 */
public class RealNameUploadBean extends BaseUploadBean {
    private String real_name;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
