/*
 * Holds the order number and the description text sent with a complaint.
 */
package com.peltania.cloud.uploadbean;

/**
 * 投诉
 */
public class ComplaintUpLoadBean {
    private String orderNo;
    private String descs;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }
}
