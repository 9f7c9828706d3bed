/*
 * Holds the single id of the device whose details are fetched.
 */
package com.peltania.cloud.uploadbean;

/**
 * 获取设备详情
 */
public class DetailDetailUploadBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
