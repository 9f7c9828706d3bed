/*
 * Holds one status record as a message and its time, both text; since addtime is not parsed here,
 * records keep the order of the list that holds them.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 订单状态记录
 */
public class OrderDetailBean implements Serializable {

    private String msg;
    private String addtime;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
