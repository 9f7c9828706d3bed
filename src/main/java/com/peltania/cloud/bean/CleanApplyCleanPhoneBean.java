/*
 * Pairs a name with a phone number for cleaning contact.
 */
package com.peltania.cloud.bean;

/**
 * 保洁联系电话
 */
public class CleanApplyCleanPhoneBean {
    private String name;
    /**
     * Text, so leading zeros and separators are kept as given.
     */
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
