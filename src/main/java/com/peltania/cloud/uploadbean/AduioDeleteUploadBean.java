/*
 * Holds the order id and media id that identify a recording to delete.
 */
package com.peltania.cloud.uploadbean;

/**
 * 删除录音
 */
public class AduioDeleteUploadBean {
    private String orderId;
    private String mediaId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
