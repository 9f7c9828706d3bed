/*
 * Extends TableBaseBean with one order-info object and two lists, status entries and MenuList
 * items, all passed through getters and setters by reference.
 */
package com.peltania.bean;

import java.util.List;

/**
 * Package: com.peltania.bean
 * FileName: OrderDetailDataBean
 **/
public class OrderDetailDataBean extends TableBaseBean {
    private OrderDetailMsgBean order_info;
    private List<OrderDetailBean> status_info;
    private List<MenuList> order_detail;

    public OrderDetailMsgBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderDetailMsgBean order_info) {
        this.order_info = order_info;
    }

    public List<OrderDetailBean> getStatus_info() {
        return status_info;
    }

    public void setStatus_info(List<OrderDetailBean> status_info) {
        this.status_info = status_info;
    }

    public List<MenuList> getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(List<MenuList> order_detail) {
        this.order_detail = order_detail;
    }

    @Override
    public String toString() {
        // Only order_info and status_info appear; order_detail and anything inherited from
        // TableBaseBean are not printed, so log output from this does not show the item list.
        return "OrderDetailDataBean{" +
                "order_info=" + order_info +
                ", status_info=" + status_info +
                '}';
    }
}
