/*
 * Holds the order id and repiarNo that name a repair. This one payload is shared by the detail,
 * cancel, delete, evaluation and complaint-detail calls.
 */
package com.peltania.cloud.uploadbean;

/**
 * 维修单详情、取消、删除、评价与投诉详情
 */
public class RepairDetailUploadBean {
    private String orderId;
    /**
     * This field is separate from orderId, and the two are set independently.
     */
    private String repiarNo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRepiarNo() {
        return repiarNo;
    }

    public void setRepiarNo(String repiarNo) {
        this.repiarNo = repiarNo;
    }
}
