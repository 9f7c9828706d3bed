/*
 * Holds the ids field sent to ask for the quality-control list.
 */
package com.peltania.cloud.uploadbean;

/**
 * 质控列表
 */
public class QualityControlUploadBean {
    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
