/*
 * Request body with one int type for the list. If left unset, it is 0.
 */
package com.peltania.request;

/**
 * 获取用户的订单列表 进行中 历史
 */
public class OrderListRequest extends BaseUploadBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
