/*
 * Holds one flow entry made of an order number, a status and an add time, all as text with plain
 * accessors and no validation.
 */
package com.peltania.bean;

import java.io.Serializable;

public class FlowList implements Serializable {

    private String order_sn;
    private String flow_status;
    /**
     * Stored as received; nothing here parses or checks its format, so any ordering by time must
     * parse it first.
     */
    private String addtime;

    public String getOrder_sn() {
        return order_sn;
    }

    @Override
    public String toString() {
        return "FlowList{" +
                "order_sn='" + order_sn + '\'' +
                ", flow_status='" + flow_status + '\'' +
                ", addtime='" + addtime + '\'' +
                '}';
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getFlow_status() {
        return flow_status;
    }

    public void setFlow_status(String flow_status) {
        this.flow_status = flow_status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
