/*
 * Request body with one order number, the only field besides the base ones.
 */
package com.peltania.request;

/**
 * 洗车对比图片
 */
public class WashingImageRequest extends BaseUploadBean {
    private String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
